/*
 * Adds a website entry, or edits the one passed in the arguments. updateSaveState rebuilds
 * webEntity from the title and URL whenever both are non-empty, and enables save only then. The
 * title watcher caps the title at 40 units: characters 32 to 122 count 1 and all others count 2.
 * Save is disabled until a WebUrlControl result arrives. An add or modify success finishes the
 * screen, and an add failure shows its message.
 */
package com.telnozo.parent.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.WebUrlControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.lib.enumtype.WebState;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ActivityHelper;

public class EditWebFragment extends BaseAppFragment {
    private final String TAG = EditWebFragment.class.getSimpleName();
    EditText titleEt;
    EditText urlEt;
    TextView saveTv;
    WebEntity webEntity = new WebEntity();
    WebEntity originalEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_web_fragment;
    }

    @Override
    protected void initViews(View view) {
        setTitleText(R.string.edit_web);
        titleEt = view.findViewById(R.id.title_et);
        urlEt = view.findViewById(R.id.url_et);
        saveTv = view.findViewById(R.id.save_tv);
        Bundle bundle = getArguments();
        // getArguments must be non-null. A missing entity leaves originalEntity null, which puts
        // save into add mode.
        originalEntity = (WebEntity) bundle.getSerializable("activityParame");

        // An entity with an empty URL leaves the fields blank, but save still takes the edit path.
        if (originalEntity != null && !TextUtils.isEmpty(originalEntity.getUrl())) {
            titleEt.setText(originalEntity.getTitle());
            urlEt.setText(originalEntity.getUrl());
        }
        // Sets the initial button state. With both fields empty, save starts disabled.
        updateSaveState(titleEt.getText().toString(), urlEt.getText().toString());
    }

    private void updateSaveState(String title, String url) {
        // When a field is empty, webEntity keeps its last values, but the disabled button stops
        // them from being saved.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            saveTv.setEnabled(false);
        } else {
            webEntity.setTitle(title);
            webEntity.setUrl(url);
            // Every saved entry gets WebState.WHITE.state and the student id read from prefs on
            // each update.
            webEntity.setStatus(WebState.WHITE.state);
            webEntity.setStudentId(CommonPrefs.getStudentId(getContext()));
            saveTv.setEnabled(true);
        }
    }

    @Override
    public void onResult(Object data) {
        // Logged at error level for every result.
        LogUtil.logError(TAG, "uiCallBack()");
        if (data instanceof NamePair) {
            NamePair pair = (NamePair) data;
            if (pair.getFirst() == WebUrlControl.INSTANCE.addSuccessCode) {
                saveTv.setEnabled(true);
                //添加成功，关闭该界面
                getActivity().finish();
            } else if (pair.getFirst() == WebUrlControl.INSTANCE.addFailCode) {
                saveTv.setEnabled(true);
                String errorMsg = pair.getSecond();
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            } else if (pair.getFirst() == WebUrlControl.INSTANCE.modifySuccessCode) {
                saveTv.setEnabled(true);
                //修改成功，关闭该界面
                getActivity().finish();
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        WebUrlControl.INSTANCE.setResultListener(this);
        view.findViewById(R.id.rightLL).setOnClickListener(this);
        saveTv.setOnClickListener(this);
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //限制输入40个字符或者20个汉字
                Editable editable = titleEt.getText();
                // The count runs on the trimmed text, and a cut writes back the trimmed prefix, so
                // surrounding spaces are dropped too. Example: 20 Chinese characters count 40 and
                // are kept. A 21st reaches 42 at index 20, so the title is cut to the first 20.
                String content = editable.toString().trim();
                int selectionEnd = Selection.getSelectionEnd(editable);
                int charLen = 0;
                for (int index = 0; index < content.length(); index++) {
                    char itemChar = content.charAt(index);
                    if (itemChar >= 32 && itemChar <= 122) {
                        //字母、数字及符号按一个字符算
                        charLen += 1;
                    } else {
                        //其余字符（如中文）按2个字符算
                        charLen += 2;
                    }

                    if (charLen > 40) {
                        //超出最大范围
                        content = content.substring(0, index);
                        titleEt.setText(content);
                        editable = titleEt.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //如果旧光标值超出新长度
                        if (selectionEnd > newLen) {
                            selectionEnd = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selectionEnd);
                        Toast.makeText(getContext(), getContext().getString(R.string.input_url_title), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The field's text, not editable: a cut title has replaced the editable by then.
                updateSaveState(titleEt.getText().toString(), urlEt.getText().toString());
            }
        });

        urlEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the title watcher, this one can use editable directly, since the URL
                // field is never rewritten here.
                updateSaveState(titleEt.getText().toString(), editable.toString());
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rightLL:
                LogUtil.logError(TAG, "rightLL");
                break;
            case R.id.save_tv:
                // Disabled to block repeat taps. Result handling, or the no-change path, enables
                // it again.
                saveTv.setEnabled(false);
                LogUtil.logError(TAG, "oldwebEntity:" + originalEntity);
                if (originalEntity == null) {
                    WebUrlControl.INSTANCE.uploadAddWebUrl(getContext(), webEntity);
                } else {
                    //未发生变化，不做任何修改
                    if (originalEntity.getUrl().equals(webEntity.getUrl()) && originalEntity.getTitle().equals(webEntity.getTitle())) {
                        saveTv.setEnabled(true);
                        Toast.makeText(getContext(), getContext().getString(R.string.unedit_web), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        //发生变化，修改新数据
                        webEntity.setWebsiteId(originalEntity.getWebsiteId());
                        WebUrlControl.INSTANCE.updateWebUrl(getContext(), webEntity);
                    }
                }
                ActivityHelper.hideKeyboard(getActivity());
                break;
        }
    }
}
