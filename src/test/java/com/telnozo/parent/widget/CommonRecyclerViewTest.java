package com.telnozo.parent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list widget with an empty view, over an adapter of text rows as the screens give it. */
@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerViewTest {

    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }
    }

    private CommonRecyclerView list;

    @Before
    public void createList() {
        list = new CommonRecyclerView(RuntimeEnvironment.getApplication(), null);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
    }

    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    @Test
    public void insertedAndRemovedRowsTakeTurnsWithTheEmptyView() {
        TextAdapter adapter = new TextAdapter();
        list.setAdapter(adapter);
        layOut();
        assertNotNull(list.getChildAt(0).findViewById(R.id.nodata_tv));

        adapter.rows.addAll(Arrays.asList("a", "b"));
        adapter.notifyItemRangeInserted(0, 2);
        layOut();
        assertEquals(2, list.getChildCount());
        assertEquals("a", ((TextView) list.getChildAt(0)).getText().toString());

        adapter.rows.clear();
        adapter.notifyItemRangeRemoved(0, 2);
        layOut();
        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.nodata_tv));
    }

    @Test
    public void anotherAdapterOrNoneReplacesTheFirst() {
        TextAdapter first = new TextAdapter();
        list.setAdapter(first);
        layOut();
        list.setAdapter(new TextAdapter());
        assertFalse(first.hasObservers());
        list.setAdapter(null);
        layOut();
        assertEquals(0, list.getChildCount());
    }
}
