package com.cyreria.module_contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper for the routes into module_wish and module_wishlist, whose route tables are not in
 * this branch's build: ARouter hands such a lost route to its DegradeService, and this one starts
 * the activity by class name with the route's extras, as the route table would. Once those modules
 * are built ARouter finds the routes itself and this is never asked.
 */
public class OtherModuleRoutes implements DegradeService {
    private static final Map<String, String> ACTIVITIES = Map.of(
            "/module_wish/SendWish", "com.cyreria.module_wish.sendwish.SendWishAc",
            "/module_wishlist/ImgPreview", "com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity");

    @SuppressWarnings("unchecked")
    public static void install() throws Exception {
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, OtherModuleRoutes.class, "/test/degrade", "test", null, -1, Integer.MIN_VALUE);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        for (String name : new String[]{"providersIndex", "routes"}) {
            Field field = warehouse.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<String, RouteMeta>) field.get(null)).put(name.equals("routes") ? "/test/degrade" : DegradeService.class.getName(), meta);
        }
    }

    /** The activity the app started last, checked by the class name of that module's activity. */
    public static Intent lastStarted(Application app, String className) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        String activity = ACTIVITIES.get(postcard.getPath());
        if (activity != null) {
            Context from = postcard.getContext();
            from.startActivity(new Intent().setClassName(from, activity).putExtras(postcard.getExtras())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void init(Context context) {
    }
}
