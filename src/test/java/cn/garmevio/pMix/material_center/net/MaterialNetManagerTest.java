/*
 * Checks that MaterialNetManager keeps the home callback and the article callback apart when
 * requests fail. Both fetches are started first, so the manager holds both callbacks before any
 * failure is delivered. The error actions are then driven by hand with one IOException, and the
 * two lists count which callback received each message.
 */
package cn.garmevio.pMix.material_center.net;

import cn.garmevio.pMix.material_center.StoreTestBase;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Each request's failure goes to its own callback: the three home lists to the home, the article to the details. */
@RunWith(RobolectricTestRunner.class)
public class MaterialNetManagerTest extends StoreTestBase {

    @Test
    public void reportsEachFailedRequestToItsOwnCallback() {
        // Each list records the messages passed to one callback's failure method, so its size is
        // the number of failures routed to that callback.
        final List<String> home = new ArrayList<>();
        final List<String> article = new ArrayList<>();
        MaterialNetManager manager = MaterialNetManager.getInstance();
        MaterialNetManager.HomeCallback homeCallback = new MaterialNetManager.HomeCallback() {
            @Override
            public void onHomeLoaded(HomeDataBean data) {
            }

            @Override
            public void onHomeFailed(String errorMsg) {
                home.add(errorMsg);
            }
        };
        MaterialNetManager.ArticleCallback articleCallback = new MaterialNetManager.ArticleCallback() {
            @Override
            public void onArticleLoaded(ArticleInfoBean data) {
            }

            @Override
            public void onArticleFailed(String errorMsg) {
                article.add(errorMsg);
            }
        };
        // the answers wait on the main looper, which this test does not run
        manager.fetchMaterials(homeCallback);
        manager.fetchArticle("2001", "2001", articleCallback);
        IOException cause = new IOException("down");
        // PresenterErrorAction1 through 3 are built over the same manager and called with the same
        // cause; the test expects all three to end in onHomeFailed and none in onArticleFailed.
        PresenterErrorAction1.create(manager).call(cause);
        PresenterErrorAction2.create(manager).call(cause);
        PresenterErrorAction3.create(manager).call(cause);
        assertEquals(3, home.size());
        assertEquals(0, article.size());
        // PresenterErrorAction4 must reach onArticleFailed exactly once and leave the home count
        // at 3, so no failure is reported to both callbacks.
        PresenterErrorAction4.create(manager).call(cause);
        assertEquals(1, article.size());
        assertEquals(3, home.size());
    }
}
