/*
 * Checks the agent's home room list against the shared test backend. It covers three things:
 * unpinning the agent's own room, keeping the chosen category on load-more (the same check
 * OperatorPageTest runs), and filtering by the search box. The pin test sets the room's top flag
 * directly on the backend, clicks the row's button, then waits for the backend flag and then the
 * row label to change.
 */
package com.privevel.kekebo.coop;

import static com.privevel.kekebo.coop.OperatorPageTest.page;
import static com.privevel.kekebo.coop.OperatorPageTest.refresh;
import static com.privevel.kekebo.coop.OperatorPageTest.waitForPinLabel;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentAgent;

import org.junit.After;
import org.junit.Test;

import backend.Backend;

public class AgentPageTest extends BackendTestCase {

    /**
     * The seed agent's own room. Its top flag is backend state that every later test sees.
     */
    private final Backend.Live room = backend.live(backend.user(Backend.AGENT_MOBILE).liveId);

    @After
    public void restoreRoom() {
        // Runs after every test, failed ones too, so the pin set at the start of
        // agentUnpinsAPinnedRoom never reaches another test.
        room.top = false;
    }

    @Test
    public void agentUnpinsAPinnedRoom() {
        room.top = true;
        RecyclerView list = page(openMain(backend.user(Backend.AGENT_MOBILE)), TCVideoListFragmentAgent.class).findViewById(R.id.live_list);
        refresh();
        // The row must show the pinned label before the click, so the click is known to act on a
        // pinned room.
        waitForPinLabel(list, room.title, "已置顶");
        row(list, R.id.author_head_name, room.title).findViewById(R.id.lltype).performClick();
        waitUntil(() -> !room.top);
        waitForPinLabel(list, room.title, "置顶");
    }

    @Test
    public void loadMoreKeepsTheChosenCategory() {
        // Runs the operator page's load-more check with the seed agent as viewer, on the agent's
        // list fragment.
        OperatorPageTest.loadMoreKeepsTheChosenCategory(backend.user(Backend.AGENT_MOBILE), TCVideoListFragmentAgent.class);
    }

    @Test
    public void searchBoxFiltersTheRooms() {
        View page = page(openMain(backend.user(Backend.AGENT_MOBILE)), TCVideoListFragmentAgent.class);
        RecyclerView list = page.findViewById(R.id.live_list);
        refresh();
        waitUntil(() -> list.getChildCount() == 3);
        EditText box = page.findViewById(R.id.et_search);
        box.setText("运营商");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        refresh();
        // The search is sent through the editor's search action; afterwards a single row is left,
        // and it must be the operator's room.
        waitUntil(() -> list.getChildCount() == 1);
        row(list, R.id.author_head_name, "运营商直播间");
    }
}
