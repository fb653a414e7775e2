/*
 * Collects feedback text and an optional contact string, sends them through the FeedbackControl
 * singleton, and swaps the form for a success panel when the reply allows. initViews binds the
 * views and starts in form mode. initListeners registers this fragment as the control's result
 * listener and caps the text at 200 characters. A tap on the submit area starts the upload, and
 * replies arrive in onResult, which posts them to messageHandler.
 */
package com.telnozo.parent.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnozo.base.util.ui.tip.TipUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.FeedbackControl;

public class FeedbackFragment extends BaseAppFragment {
    LinearLayout submitLayout;
    TextView numHintText;
    EditText contentEdit;
    EditText contactEdit;
    ScrollView formScroll;
    LinearLayout successLayout;
    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; onResult posts through it so views change there whatever thread delivers the
     * reply. Only String replies are handled: each one hides the progress, and only C10000 shows
     * the success view.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object reply = msg.obj;
            if (reply instanceof String) {
                String result = (String) reply;
                if ("C10000".equals(result)) {
                    showSuccessView(true);
                }
                hideUploadProgress();
            }
        }
    };

    /**
     * Success panel and form are mutually exclusive: true shows only the panel, false shows the
     * form scroll and submit area.
     */
    private void showSuccessView(boolean show) {
        successLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        formScroll.setVisibility(show ? View.GONE : View.VISIBLE);
        submitLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void postMessage(Object result) {
        Message message = new Message();
        message.obj = result;
        messageHandler.sendMessage(message);
    }

    private void updateNumHint(int length) {
        numHintText.setText(getString(R.string.feed_num_hint, length+""));
    }

    @Override
    public void onResult(Object result) {
        postMessage(result);
    }

    @Override
    protected void initListeners(View view) {
        submitLayout.setOnClickListener(this);
        FeedbackControl.INSTANCE.setResultListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads from the EditText rather than the callback arguments, so the count covers
                // the whole current text.
                Editable editable = contentEdit.getText();
                int length = editable.length();
                numHintText.setText(getString(R.string.feed_num_hint, length+""));
                // Truncating calls setText, which fires this listener again with 200 characters;
                // that nested pass only refreshes the hint. Example: a paste that reaches 203
                // first shows 203, then the nested pass shows 200.
                if (length > 200) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String content = editable.toString();
                    //截取新字符串
                    String cutContent = content.substring(0,200);
                    // setText moves the cursor, so its old end was captured above and is restored
                    // below, clamped to the new length: a cursor at 203 becomes 200, one at 50
                    // stays at 50.
                    contentEdit.setText(cutContent);
                    editable = contentEdit.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initViews(View view) {
        submitLayout = view.findViewById(R.id.rightLL);
        numHintText = view.findViewById(R.id.show_tv);
        contentEdit = view.findViewById(R.id.content_et);
        formScroll = view.findViewById(R.id.feed_sl);
        successLayout = view.findViewById(R.id.feed_seccess_ll);
        contactEdit = view.findViewById(R.id.contact_et);

        setRightText(getString(R.string.commit));
        setTitleText(R.string.feed_back);
        updateNumHint(0);
        showSuccessView(false);
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.rightLL) {
            String feedBack = contentEdit.getText().toString();
            // Empty text only shows a tip, with no progress and no upload; the contact field may
            // be empty.
            if (TextUtils.isEmpty(feedBack)) {
                TipUtil.showTip(getContext(), getString(R.string.feed_back_empty));
                return;
            }
            showUploadProgress();
            FeedbackControl.INSTANCE.uploadFeedBack(getContext(), feedBack, contactEdit.getText().toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
    }
}
