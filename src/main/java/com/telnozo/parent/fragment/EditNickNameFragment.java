/*
 * Edits the parent's nickname. The ParentInfo from the arguments fills the field. The clear icon
 * is shown only while the field has text. Save shows the upload progress and calls
 * ParentInfoControl.updateNickName. A result with userInfoDataCode and a second value other than
 * "C10005" writes the field text into parentInfo and returns it to the calling activity with
 * result code 0.
 */
package com.telnozo.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.ParentInfoControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.ParentInfo;

public class EditNickNameFragment extends BaseAppFragment {

    EditText nickNameEt;
    ImageView clearIv;
    ParentInfo parentInfo = new ParentInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.edit_nick_fragment;
    }

    @Override
    protected void initViews(View view) {
        nickNameEt = view.findViewById(R.id.nick_name_et);
        clearIv = view.findViewById(R.id.cancel_iv);

        setTitleText(R.string.modify_nick_name);
        setRightText(getString(R.string.save_setting));
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentInfo = (ParentInfo) bundle.getSerializable("activityParame");
        }
        // Visibility is set by hand because the watcher is added later, in initListeners, so the
        // setText below does not trigger it.
        if (TextUtils.isEmpty(parentInfo.getNickName())) {
            clearIv.setVisibility(View.GONE);
        } else {
            clearIv.setVisibility(View.VISIBLE);
        }

        nickNameEt.setText(parentInfo.getNickName());
        ParentInfoControl.INSTANCE.setResultListener(this);
    }

    @Override
    public void onResult(Object data) {
        // Closed for every result, whatever its type.
        hideUploadProgress();
        if (data instanceof NamePair) {
            NamePair pair = (NamePair) data;
            if (pair.getFirst() == ParentInfoControl.INSTANCE.userInfoDataCode) {
                if (!TextUtils.equals(pair.getSecond(), "C10005")) {
                    // The name is read from the field when the result arrives, not from the value
                    // that was sent.
                    parentInfo.setNickName(nickNameEt.getText().toString());
                    //返回上一界面
                    Intent intent = new Intent();
                    intent.putExtra("activityParame", parentInfo);
                    getActivity().setResult(0, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.bar_right_tv).setOnClickListener(this);
        clearIv.setOnClickListener(this);
        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = nickNameEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv:
                // Clearing the text fires afterTextChanged, which hides the clear icon.
                nickNameEt.setText("");
                break;
            case R.id.bar_right_tv:
                showUploadProgress();
                ParentInfoControl.INSTANCE.updateNickName(getContext(), nickNameEt.getText().toString(), parentInfo);
                break;
        }
    }
}
