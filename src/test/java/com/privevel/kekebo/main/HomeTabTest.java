package com.privevel.kekebo.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;

import org.junit.Test;

import java.time.Duration;

import backend.Backend;

public class HomeTabTest extends BackendTestCase {

    /** The view of the home tab's page of the given type. */
    private static View page(NewMainActivity main, Class<? extends Fragment> type) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the refresh layout's pull animation run to its refresh. */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View childWithText(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(id);
            if (label != null && text.contentEquals(label.getText())) {
                return label;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void userSeesLiveRoomsAndFiltersByCategory() {
        View rooms = page(openMain(backend.user(Backend.USER_MOBILE)), TCVideoListFragmentDefult.class);
        RecyclerView list = rooms.findViewById(R.id.defult_live_list);
        refresh();
        waitUntil(() -> count(list) == 3);

        RecyclerView categories = rooms.findViewById(R.id.recycler_type);
        waitUntil(() -> categories.getChildCount() > 2);
        childWithText(categories, R.id.tv_name, "服饰").performClick();
        refresh();
        waitUntil(() -> count(list) == 1);
        refresh();
        childWithText(list, R.id.anchor_tv_title, "店铺直播间");
    }
}
