/*
 * Wraps the wish backend and the MMKV cache for the wish list. queryWishList sends two queries for
 * the cached user uid, one with the user as subject and one as object, zips them into one merged
 * response and delivers it through the scheduler transformer to an ApiCallback via
 * ObserverAdapter. editWish copies a WishData into an EditWishBody and sends it. Name lookups go
 * to the cache first (queryUserNameInCache, checkUidInCache) and to the server otherwise
 * (queryUserName). The mock methods build sample wishes and seed the cache for development.
 */
package com.cyreria.module_wishlist.wishlist;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.EditWishBody;
import com.cyreria.library_base.base_api.req_body.QueryWishesBody;
import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WishListRepository extends BaseModel
{
    final String TAG="TAG:"+WishListRepository.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; it is filled once by the static block below.
     */
    public static HashMap<String,String> idMaps=new HashMap<>();

    static {
        idMaps.put("0","神树");
        idMaps.put("1","我");
        idMaps.put("2","爱情的我");
        idMaps.put("3","血缘的我");
        idMaps.put("4","朋友的我");
    }

    /**
     * Builds wishNum sample wishes; i%10 keeps the index inside the ten contents entries, so
     * wishNum 12 uses indices 0..9 and then 0 and 1.
     */
    public List<WishData> getWishListMock(int wishNum)
    {
        List<WishData> wishData=new ArrayList<>();
        for (int i = 0; i < wishNum; i++) {
            WishData wish=createWishData(i%10);
            wishData.add(wish);
        }

        return wishData;
    }

    private String[] contents = {"Intet er nogensinde bestemt på forhånd under Tour de France. Tillykke til Jonas Vingegaard med denne flotte sejr. Tillykke til alle dem, der har fået Frankrig til at brillere i hele verden! Længe leve Touren!",
        "吴供奉了一位抗战期间保护中国人的美国人，且有三次就医记录，可能确实受到幻想的内容困扰",
            "美国众议院议长佩罗西计划访问台湾，担心座机会被中共军机击落，美军拟派航空母舰护航！","路透社24日报道称，美国副国务卿谢尔曼与美国驻澳大使肯尼迪8月将出访所罗门群岛，深化美国与该国的关系，并试图藉此持续对抗中国在太平洋地区持续扩张的外交势力。",
        "2 Ukrainian refugee women in Tallinn, Estonia, film themselves being told to “speak Russian instead of Ukrainian” by a pregnant Russian man.",
        "ロシア軍の士官の死亡数グラフ。このペースでいくと8月7日頃には1000人突破する勢いのようです( ˘ω˘ )",
        "米利将军：中国更具侵略性 对美国及盟友很危险",
        "I believe the men and women of Missouri have an easy choice for Senate. Vote for eric_schmitt — he is a conservative fighter!",
        "参院選後に五類に落とすことが内定していたはず。安倍さん亡き後はやりたい放題。",
        "中情局局长说中国当局攻打台湾只是时间问题。此话正印证了我上礼拜所说：股神佩洛西买芯片股、出台芯片法案，访台，一尊被军队封为人民领袖都是台海问题的延伸。"};
    private String[] status = {"pending", "rejected", "accepted"};
    private String[] read = {"read", "unread"};
    private String[] date = {"2022-01-01", "2022-02-02", "2022-03-03", "2022-04-04", "2022-05-06"};

    /**
     * Expects i in 0..9, the range of contents. Subject and object uids cycle modulo date.length
     * (5), status cycles through the three values and pending wishes are marked unread. Example:
     * i=7 gives subject "2", object "3", pub date date[2] and status index 7%3=1, so "rejected"
     * and "read".
     */
    private WishData createWishData(int i)
    {
        WishData data = new WishData();
        data.setUid(String.valueOf(i));
        int id = i % date.length;
        data.setSubject_useruid(String.valueOf(id));
        data.setObject_useruid(String.valueOf((i + 1) % date.length));
        data.setContent(contents[i]);
        data.setValid_date("");
        data.setPub_date(date[id]);
        String wishStatus = status[i % status.length];
        data.setStatus(wishStatus);
        if (wishStatus.equals("pending"))  //pending状态的愿望标记为未读
        {

            data.setRead(read[1]);
        } else {
            data.setRead(read[0]);
        }
        return data;
    }

    /**
     * 在开发期初始化mmkv，以快速进行开发
     */
    public void initMMKVMock()
    {
        // Puts a phone number, password and user uid into MMKV so the cache-reading methods below
        // have a user uid without logging in.
        MMkvHelper.getInstance().savePhoneNum("10000000000");
        MMkvHelper.getInstance().savePassword("PASSWORD_PLACEHOLDER");
        MMkvHelper.getInstance().saveUserUid("39");

    }

    public void queryWishList(ApiCallback<List<WishData>> apiCallback)
    {
        // With no cached uid it returns before building or subscribing anything, so apiCallback is
        // never called.
        String userUid = MMkvHelper.getInstance().getUserUid();
        if(userUid==null||userUid.isEmpty())return;    //当userUid为空时，直接返回
        //当userUid不为空时，分别以本用户为subject和object向后端请求心愿列表，合并后返回
        QueryWishesBody subjectBody = new QueryWishesBody();
        subjectBody.setUser_uid(userUid);
        subjectBody.setSubject_uid(userUid);
        QueryWishesBody objectBody = new QueryWishesBody();
        objectBody.setUser_uid(userUid);
        objectBody.setObject_uid(userUid);
        // Both requests use the same cached token; zip subscribes to both and emits once each has
        // produced its response, and an error from either one goes to the subscriber's error path
        // instead.
        Observable<ApiResponse<List<WishData>>> subjectUidObs = ApiUtil.getWishApi().queryWishes(MMkvHelper.getInstance().getToken(), subjectBody);
        Observable<ApiResponse<List<WishData>>> objectUidObs = ApiUtil.getWishApi().queryWishes(MMkvHelper.getInstance().getToken(),objectBody);

        Observable.zip(subjectUidObs, objectUidObs, new BiFunction<ApiResponse<List<WishData>>, ApiResponse<List<WishData>>, ApiResponse<List<WishData>>>() {
            @Override
            public ApiResponse<List<WishData>> apply(ApiResponse<List<WishData>> subjectResponse, ApiResponse<List<WishData>> objectResponse) throws Exception {
                List<WishData> data=new ArrayList<>();
                ApiResponse<List<WishData>> dataApiResponse=new ApiResponse<>();
                // Subject-side wishes come first, then the object-side wishes whose uid is not
                // already there. Example: subject uids [a,b] and object uids [b,c] give [a,b,c].
                // The merged response gets its own code and message.
                if (subjectResponse.isSuccess()&&objectResponse.isSuccess()){
                    data.addAll(subjectResponse.getData());
                    data.addAll(removeDuplicateWish(subjectResponse.getData(),objectResponse.getData()));

                    dataApiResponse.setCode("000001");
                    dataApiResponse.setData(data);
                    dataApiResponse.setMessage("合并请求成功");
                    return dataApiResponse;
                }
                else if (!subjectResponse.isSuccess()){
                    return subjectResponse;
                }
                else {
                    return objectResponse;

                }
            }
        }).compose(RxJavaTransformUtil.<ApiResponse<List<WishData>>>applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));


    }

    /**
     * 剔除两者对象中相同的愿望
     * @param from 参考对象
     * @param to   被剔除对象
     */
    private List<WishData> removeDuplicateWish(List<WishData> from,List<WishData> to)
    {
        // Builds a set of the uids in from, so each wish in to needs only one lookup; wishes are
        // matched by uid alone.
        Set<String> duplicates=new HashSet<>();
        for (WishData w:from
             ) {
            duplicates.add(w.getUid());
        }

        // Keeps the order of to and does not remove repeats inside to itself.
        ArrayList<WishData> duplicateRemoved=new ArrayList<>();
        for (int i = 0; i < to.size(); i++) {
            WishData w = to.get(i);
            if (!duplicates.contains(w.getUid())){
                duplicateRemoved.add(w);
            }
        }
        return duplicateRemoved;
    }


   /**
     * 修改愿望状态；可用于拒绝、接受、修改READ标识等,还可以作废
    * @param wishData 需要修改的wishdata对象
    */
    public void editWish(WishData wishData, ApiCallback callback) {

        // Sends the wish's current fields in full, so callers change wishData (status, read)
        // before calling. The operator uid is the cached current user, not a field of the wish.
        EditWishBody body = new EditWishBody();
        body.setOperator_uid(MMkvHelper.getInstance().getUserUid());
        body.setContent(wishData.getContent());
        body.setObject_useruid(wishData.getObject_useruid());
        body.setWish_uid(wishData.getUid());
        body.setStatus(wishData.getStatus());
        body.setStart_date(wishData.getStart_date());
        body.setValid_date(wishData.getValid_date());
        body.setRead(wishData.getRead());
        body.setWish_pics(wishData.getWish_pics());
        ApiUtil.getWishApi().editWish(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.<ApiResponse>applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }



    /**
     * 尝试向缓存获取用户名，没有找到则返回空
     */
    public String queryUserNameInCache(String uid)
    {
        // Checked in order: the current user, then uid "1", then the three cached contacts. The
        // empty string means "not cached", and the caller treats it as the signal to ask the
        // server.
        if (MMkvHelper.getInstance().getUserUid().equals(uid)) return "我";

        if (uid.equals("1")) return "神树";

        if (!checkUidInCache(uid).isEmpty()) return checkUidInCache(uid);

        return "";
    }

    /**
     * 尝试向服务器请请求用户名
     */
    public void queryUserName(String uid, ApiCallback<QUserInfo> apiCallback) {
        String currentUserUid = MMkvHelper.getInstance().getUserUid();
        // Sends the current user's uid and the uid being looked up, along with the cached token.
        ApiUtil.getContactApi().queryQUserInfo(MMkvHelper.getInstance().getToken(),currentUserUid,uid
        ).compose(RxJavaTransformUtil.<ApiResponse<QUserInfo>>applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));

    }


    /**
     * 检查指定uid字段在缓存内是否存在，存在则返回对应用户名，否则返回空
     */
    public String checkUidInCache(String uid)
    {
        // Checks the lover, gene and friend entries in that order and returns the first name whose
        // user_uid matches; each entry is checked for null before use.
        if (MMkvHelper.getInstance().getLoverInfo()!=null&&MMkvHelper.getInstance().getLoverInfo().getUser_uid().equals(uid)) {
            return  MMkvHelper.getInstance().getLoverInfo().getName();
        } else if (MMkvHelper.getInstance().getGeneInfo()!=null&&MMkvHelper.getInstance().getGeneInfo().getUser_uid().equals(uid)) {
            return MMkvHelper.getInstance().getGeneInfo().getName();
        } else if (MMkvHelper.getInstance().getFriendInfo()!=null&&MMkvHelper.getInstance().getFriendInfo().getUser_uid().equals(uid)) {
            return MMkvHelper.getInstance().getFriendInfo().getName();
        }else {
            return "";
        }
    }
}
