/*
 * Checks the search entry reached from the home tab: the search page shows history and keyword
 * chips, and a typed keyword, a chip or a history entry each open a result list. The first test
 * keeps one LoanActivity open across several searches, then starts a fresh one to see the typed
 * keyword saved as history. The second test checks the empty-result state. Both log in as 1001
 * first.
 */
package com.jc.htqd.order;

import static org.junit.Assert.*;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.loan.LoanActivity;
import com.jc.htqd.main.SearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Search: the history and keywords (1013), then the home list by a typed keyword or by a chip. */
@Config(qualifiers = "h1600dp")
public class SearchTest extends AppTest {

    @Test
    public void searchesByKeywordAndByChip() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        // The search button belongs to the home fragment's view, so it is reached through
        // main.homeFragment rather than through the activity.
        main.homeFragment.getView().findViewById(R.id.search).performClick();
        LoanActivity loan = follow(main, LoanActivity.class);
        assertNotNull("history", find(loan.getWindow().getDecorView(), "济南"));
        // rv0 holds the keyword chips, and seven of them are expected.
        assertEquals(7, ((RecyclerView) loan.findViewById(R.id.rv0)).getAdapter().getItemCount());

        // Confirming with an empty field asks for a category instead of searching.
        click(loan, R.id.make_sure);
        assertEquals("请选择分类", toast());
        ((EditText) loan.findViewById(R.id.tv_root)).setText("槐荫");
        click(loan, R.id.make_sure);
        SearchActivity byWord = follow(loan, SearchActivity.class);
        assertEquals("槐荫", text(byWord, R.id.title));
        RecyclerView rows = byWord.findViewById(R.id.rv);
        // Exactly one customer matches the typed keyword.
        assertEquals(1, rows.getChildCount());
        assertNotNull(find(rows, "陈先生"));
        rows.getChildAt(0).performClick();
        // Tapping a result opens the loan detail carrying that row's applyId.
        assertEquals("A1003", follow(byWord, DetailsActivity.class).getIntent().getStringExtra("applyId"));

        find(loan.getWindow().getDecorView(), "有车").performClick();
        SearchActivity byChip = follow(loan, SearchActivity.class);
        // A chip searches by a numeric condition, 2 here, rather than by text, and two customers
        // match it.
        assertEquals(2, byChip.getIntent().getIntExtra("condition", 0));
        RecyclerView carRows = byChip.findViewById(R.id.rv);
        assertEquals(2, carRows.getChildCount());
        assertNotNull(find(carRows, "刘女士"));
        assertNotNull(find(carRows, "陈先生"));

        // the typed keyword heads the history next time
        LoanActivity again = start(LoanActivity.class);
        RecyclerView history = again.findViewById(R.id.rv);
        // The new LoanActivity's history now holds two entries, including the keyword typed
        // earlier.
        assertEquals(2, history.getAdapter().getItemCount());
        assertNotNull(find(history, "槐荫"));
        find(history, "槐荫").performClick(); // a history chip searches by its name
        RecyclerView byHistory = follow(again, SearchActivity.class).findViewById(R.id.rv);
        assertEquals(1, byHistory.getChildCount());
        assertNotNull(find(byHistory, "陈先生"));
    }

    @Test
    public void keywordWithoutMatchShowsNoData() {
        login("1001");
        LoanActivity loan = start(LoanActivity.class);
        ((EditText) loan.findViewById(R.id.tv_root)).setText("无此客户");
        click(loan, R.id.make_sure);
        SearchActivity s = follow(loan, SearchActivity.class);
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.rv)).getChildCount());
        // No match leaves the list empty and shows the nodata view.
        assertTrue(s.findViewById(R.id.nodata).isShown());
    }
}
