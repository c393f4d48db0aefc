/*
 * Calls onScroll by hand, with no ListView, through an empty list, a first page of 25 rows and a
 * list grown to 32.
 */
package com.syratia.playtube;

import com.syratia.playtube.TButils.EndlessScrollListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class EndlessScrollListenerTest {

    @Test
    public void asksOncePerPageAndAgainOnlyWhenTheListHasGrown() {
        final List<Integer> asked = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public void loadMore(int page, int totalItemCount) {
                asked.add(totalItemCount);
            }
        };
        // With 0 rows, 0 + 0 + 5 >= 0 asks once at 0. The repeat call is refused because 0 is not
        // greater than the last request.
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 0, 5, 25);
        // 16 + 5 + 5 = 26 >= 25 asks at 25, where 0 + 5 + 5 = 10 did not. At 20 the list has not
        // grown, so there is no new request.
        listener.onScroll(null, 16, 5, 25);
        listener.onScroll(null, 20, 5, 25);
        listener.onScroll(null, 27, 5, 32);
        assertEquals(asList(0, 25, 32), asked);
    }
}
