/*
 * Opens the category screen through a deep link and checks three things: its result list, the
 * detail page a row leads to, and the retry message for a category id the server does not know.
 * The Screens rule starts the server and routes the proxy to it for each test.
 */
package com.sysato.kankan.activity;

import static com.sysato.kankan.activity.Screens.await;
import static com.sysato.kankan.activity.Screens.next;
import static com.sysato.kankan.activity.Screens.open;
import static com.sysato.kankan.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.detail.VideoDetailActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void listsACategorysVideosAndOpensOne() throws Exception {
        CategoryActivity category = open("truecolor-kankan://categories/2");
        // Loading is asynchronous, so the test waits for the result count before reading the rows.
        await(() -> texts(category).contains("6 results"));
        assertTrue(texts(category).containsAll(List.of("Moon Rabbit Adventures", "26 episodes", "Little Dragon Kite",
                "Magic Brush")));

        ListView list = category.findViewById(R.id.search_result_list);
        // Fires the list's item listener for position 0; next then builds the activity that
        // listener started.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next();
        assertEquals(VideoDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("The rabbit on the moon visits Earth every full moon."));
    }

    @Test
    public void anUnknownCategoryOffersToRetry() throws Exception {
        CategoryActivity category = open("truecolor-kankan://categories/99");
        await(() -> texts(category).contains("Could not load. Tap to retry."));
    }
}
