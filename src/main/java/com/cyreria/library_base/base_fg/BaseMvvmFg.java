/*
 * Base fragment for screens that use a ViewModel. After the view exists, it resolves the ViewModel
 * class from the subclass's generic argument, gets the instance, registers it on the fragment
 * lifecycle and then calls the initObserver hook. onCreateView runs initImmersionBar before the
 * superclass builds the view.
 */
package com.cyreria.library_base.base_fg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 继承本类的fg 会使用到mvvm框架
 */
public abstract class BaseMvvmFg<VM extends BaseViewModel> extends BaseFg{

    /**
     * Null until onViewCreated calls initViewModel, so subclasses must not read it in
     * onCreateView.
     */
    protected VM viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        initImmersionBar();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        // This needs viewModel to be set, so initViewModel must run first. initObserver comes last
        // so subclasses can observe a ready ViewModel.
        getLifecycle().addObserver(viewModel);
        initObserver();
    }


    @SuppressWarnings("unchecked")
    protected void initViewModel() {
        // It resolves only once, and a viewModel a subclass assigned earlier is kept.
        if (viewModel == null) {
            // 取子类声明的泛型参数作为ViewModel类型
            Type type = getClass().getGenericSuperclass();
            Class modelClass = BaseViewModel.class;
            // getGenericSuperclass is the direct superclass only. A class extending BaseMvvmFg<X>
            // yields X, but a class two levels down yields its parent's first type argument. A raw
            // subclass falls back to BaseViewModel.
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType)type).getActualTypeArguments()[0];
            }
            // The provider is scoped to this fragment, so the same instance survives configuration
            // changes. The Android factory can pass the Application to constructors that take it.
            viewModel = (VM) new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                    .get(modelClass);
        }
    }

    protected void initObserver(){

    }

}
