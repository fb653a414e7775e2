/*
 * Lists the saved website entries for the current student ID. A row can be opened for editing, a
 * new one added, or one deleted through a swipe menu. The rows shown come from WebUrlDao: onResume
 * first displays what is stored, then asks WebUrlControl to fetch the list from the server, and
 * any add, delete, get or modify success reported to onResult reloads from the database.
 * webEntities is the list handed to the adapter, and the swipe-delete handler indexes it by row
 * position. The result listener is set in onResume and cleared in onPause.
 */
package com.telnozo.parent.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.DetailFragmentActivity;
import com.telnozo.parent.adapter.WebAdapter;
import com.telnozo.parent.lib.control.WebUrlControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.telnozo.parent.network.ActivityHelper;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WebManageFragment extends BaseAppFragment {
    private final String TAG = WebManageFragment.class.getSimpleName();
    SwipeRecyclerView recyclerView;
    LinearLayout emptyLayout;
    WebAdapter adapter;
    /**
     * Same list the adapter was last given by loadWebData, so swipe-menu positions index into it
     * directly.
     */
    List<WebEntity> webEntities = new ArrayList<>();

    /**
     * Only the code decides the action on success. On a failed fetch whose detail equals U10011,
     * the hosting activity is closed.
     */
    @Override
    public void onResult(Object result) {
        if (result instanceof NamePair) {
            NamePair namePair = (NamePair) result;
            if (namePair.getFirst() == WebUrlControl.INSTANCE.addSuccessCode ||
                    namePair.getFirst() == WebUrlControl.INSTANCE.deleteSuccessCode ||
                    namePair.getFirst() == WebUrlControl.INSTANCE.getSuccessCode ||
                    namePair.getFirst() == WebUrlControl.INSTANCE.modifySuccessCode) {
                //数据已同步到数据库，可以直接读取并显示
                loadWebData();
            } else if (namePair.getFirst() == WebUrlControl.INSTANCE.getFailCode) {
                if (TextUtils.equals(namePair.getSecond(), "U10011")) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Replaces webEntities with the rows matching the where clause built from the student ID. On
     * an empty result the empty layout is shown and the adapter gets a fresh empty list, while
     * recyclerView's visibility is left unchanged.
     */
    private void loadWebData() {
        //读库
        WebUrlDao dao = WebUrlDao.getInstance(getContext());
        String where = dao.buildWhiteStatusWhere(CommonPrefs.getStudentId(getContext()));
        webEntities = dao.queryByWhere(where);
        LogUtil.logDebug(TAG, "loadingWebData size: " + webEntities.size());
        if (webEntities.size() > 0) {
            adapter.setWebList(webEntities);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.setWebList(new ArrayList<>());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.web_manage_fragment;
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.add_ll).setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        setTitleText(R.string.web_manage);

        emptyLayout = view.findViewById(R.id.web_ll_nodate);
        recyclerView = view.findViewById(R.id.recycler_view);
        CommonPrefs.getStudentId(getContext());
        adapter = new WebAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        //设置自定义的drawable
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));

        recyclerView.addItemDecoration(divider);
        // 【重要】设置Item侧滑菜单创建器。
        recyclerView.setSwipeMenuCreator(menuCreator);

        // 【重要】设置Item侧滑菜单的点击监听事件
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        recyclerView.setAdapter(adapter);

        // Tapping a row opens DetailFragmentActivity titled edit_web with that row's entity; the
        // size check ignores a position beyond the adapter's current list.
        adapter.setOnWebItemClickListener(new WebAdapter.OnWebItemClickListener() {

            @Override
            public void onItemClick(View view, int pos, boolean isEdit) {
                LogUtil.logDebug(TAG, "position:" + pos);
                List<WebEntity> list = adapter.webList;
                if (list != null && list.size() > pos) {
                    WebEntity entity = adapter.webList.get(pos);
                    ActivityHelper.startActivityWithParam(getActivity(), DetailFragmentActivity.class,
                            getActivity().getResources().getString(R.string.edit_web), entity);
                }
            }
        });


    }


    @Override
    protected void onViewClicked(View v) {
        // rightLL only shows an in-development toast, while add_ll opens the same detail screen
        // without passing an entity.
        switch (v.getId()) {
            case R.id.rightLL:
                LogUtil.logError(TAG, "rightLL");
                Toast.makeText(getContext(), R.string.developing, Toast.LENGTH_SHORT).show();
                break;

            case R.id.add_ll: {
                LogUtil.logError(TAG, "add_ll");

                ActivityHelper.startActivityWithFlag(getContext(), DetailFragmentActivity.class,
                        getContext().getString(R.string.edit_web));
                break;
            }
        }
    }

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Every row gets one delete item on its right side, with its width taken from
            // R.dimen.common_padding_70 and its height matching the row.
            int width = getResources().getDimensionPixelSize(R.dimen.common_padding_70);

            // 高度：
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setBackgroundColorResource(R.color.color_FF3C3C); // 背景。
            deleteItem.setImage(R.mipmap.ic_delete); // 图标。
            deleteItem.setText(getContext().getString(R.string.delete)); // 文字。
            deleteItem.setTextColor(Color.WHITE); // 文字颜色。
            deleteItem.setWidth(width); // 宽度。
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度。

            rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
        }
    };


    /**
     * Item的Menu点击。
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu(); // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。

            // Only the title and URL come from the row; together with the student ID they form a
            // probe entity used to look up the stored record's website ID and operation ID.
            String title = webEntities.get(position).getTitle();
            String url = webEntities.get(position).getUrl();

            WebEntity entity = new WebEntity();
            entity.setUrl(url);
            entity.setTitle(title);
            entity.setStudentId(CommonPrefs.getStudentId(getContext()));

            String webId = "";
            Long operateId = -1l;

            List<WebEntity> webEntityList = WebUrlControl.INSTANCE.queryWebEntityList(getContext(), entity);
            // When several stored rows match, the first supplies the IDs; when none match, webId
            // stays empty and the operation ID stays -1.
            if (webEntityList != null && webEntityList.size() > 0) {
                WebEntity storedEntity = webEntityList.get(0);
                webId = storedEntity.getWebsiteId();
                operateId = storedEntity.getOperationId();
            }
            LogUtil.logDebug(TAG, "onItemClick WebsiteId: " + webId + ";" + operateId);
            // A delete is uploaded only when a website ID was found. The list is not changed here
            // and reloads only if onResult later receives deleteSuccessCode.
            if (!TextUtils.isEmpty(webId)) {
                entity.setWebsiteId(webId);
                entity.setOperationId(operateId);
                WebUrlControl.INSTANCE.uploadDeleteWebUrl(getContext(), entity);
            } else {
                Toast.makeText(getContext(), getString(R.string.delete_website_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Stored rows are shown at once, then the server list is requested with the operation ID
        // of the record found for this student, or 0 when there is none.
        WebUrlControl.INSTANCE.setResultListener(this);
        loadWebData();
        int studentId = CommonPrefs.getStudentId(getContext());
        WebEntity storedEntity = WebUrlControl.INSTANCE.queryWebEntityListByStuId(getContext(), CommonPrefs.getStudentId(getContext()));
        if (storedEntity != null) {
            WebUrlControl.INSTANCE.getWebUrlList(getContext(), studentId, storedEntity.getOperationId());
        } else {
            WebUrlControl.INSTANCE.getWebUrlList(getContext(), studentId, 0l);
        }
    }

    /** Replies that come after the screen is left no longer reach it; onResume asks again. */
    @Override
    public void onPause() {
        super.onPause();
        WebUrlControl.INSTANCE.setResultListener(null);
    }
}
