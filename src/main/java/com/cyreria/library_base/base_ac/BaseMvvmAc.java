/*
 * Gives each MVVM activity a ViewModel during afterOnCreate, picked by reflection from the generic
 * argument of its direct superclass. It then registers that ViewModel as a lifecycle observer and
 * calls initObserver. The order matters: initViewModel must run first, or addObserver would get
 * null.
 */
package com.cyreria.library_base.base_ac;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmAc<VM extends BaseViewModel> extends BaseAc {
    final String TAG = "TAG:BaseMvvmAc";
    protected VM viewModel;//使用mvvm必须有一个viewModel

    @Override
    public void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // If a subclass has already assigned viewModel, initViewModel keeps that instance and
        // skips reflection.
        initViewModel();//初始化viewModel
        //添加观察者，监听生命周期
        getLifecycle().addObserver(viewModel);
        // By this point viewModel exists, so subclasses can bind LiveData observers to it here.
        initObserver();//初始化LiveData观察者数据
    }

    /**
     * 初始化ViewModel
     */
    @SuppressWarnings("unchecked")
    protected void initViewModel() {
        if (viewModel == null) {
            //通过反射获取到(获取类的泛型参数)该类中需要的那个viewModel, 然后通过viewModel的Class,创建这个viewModel
            Type type = getClass().getGenericSuperclass();
            Class modelClass;
            // Only a class declared directly as BaseMvvmAc<X> is parameterized here; a raw
            // subclass, or one a level further down, falls back to BaseViewModel.
            if (type instanceof ParameterizedType) {
                //取第一个泛型参数作为viewModel的Class
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                //没有使用泛型参数， 默认给一个Model
                modelClass = BaseViewModel.class;
            }
            // The provider is scoped to this activity, so across configuration changes it returns
            // the same instance; AndroidViewModelFactory builds it with the Application when
            // needed.
            viewModel = (VM) new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
        }
    }

    /**
     * 初始化LiveData观察者数据
     */
    @Override
    protected void initObserver() {

    }

}
