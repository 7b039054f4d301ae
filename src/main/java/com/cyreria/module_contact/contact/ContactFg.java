/*
 * Shows the user's relation cards in a RecyclerView and routes every contact action through
 * ContactViewModel. Each resume reloads the friend list, and the adapter redraws from the friends
 * LiveData. Tapping a card opens a detail dialog that shares the view model, and an add tap opens
 * the add-friend screen with that card's relation.
 */
package com.cyreria.module_contact.contact;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_contact.R;
import com.cyreria.module_contact.adapter.ContactCardAdapter;
import com.cyreria.module_contact.dialog.DetailDialogFg;

import java.util.Map;

public class ContactFg extends BaseMvvmFg<ContactViewModel> {
    String TAG = "TAG:" + ContactFg.class.getSimpleName();
    RecyclerView rv_contact;
    ContactCardAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initViews(View rootView) {
        rv_contact = rootView.findViewById(R.id.rv_contact);
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // A null map is ignored; mAdapter is created by setAdapter at the end of this method.
        viewModel.getFriendsLiveData().observe(this, new Observer<Map<String, FriendInfo>>() {
            @Override
            public void onChanged(Map<String, FriendInfo> stringFriendInfoMap) {
                if (stringFriendInfoMap != null) {
                    mAdapter.setData(stringFriendInfoMap);
                }
            }
        });
        viewModel.getLoadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // Only LOADING shows the loading view over the list; SUCCESS and FAILED hide it,
                // and any other state is ignored.
                switch (req_state) {
                    case LOADING:
                        showLoading(rv_contact);
                        break;
                    case SUCCESS:
                    case FAILED:
                        showSuccess();
                        break;
                }
            }
        });
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cards after the user returns from another
        // screen, such as the add-friend one.
        viewModel.queryFriendList();
    }

    private void setAdapter() {
        mAdapter = new ContactCardAdapter(getContext());
        mAdapter.setListener(new ContactCardAdapter.CardClickListener() {
            @Override
            public void onDetailClick(String relation, String id) {
                // 更新愿望数和愿望List到DetailDialog
                viewModel.queryWishNum(id);
                // Both the wish count and the wish list requests start before the dialog opens,
                // and the dialog is given the same view model that receives their results.
                viewModel.queryWannaList(id);

                DetailDialogFg fg = new DetailDialogFg(relation, viewModel);
                fg.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
                fg.setListener(new DetailDialogFg.OnDismissListener() {
                    @Override
                    public void onDismiss(boolean isEndRelation, String relationUid, String relation) {
                        // The relation is deleted only when the dialog reports that the user chose
                        // to end it.
                        if (isEndRelation) {
                            viewModel.deleteRelation(relationUid, relation);
                        }
                    }

                });
                fg.show(getParentFragmentManager(), "detailDialog");
            }

            @Override
            public void onAddClick(String relation) {
                RouterUtil.launchAddFriend(relation);
            }
        });
        rv_contact.setAdapter(mAdapter);
    }
}
