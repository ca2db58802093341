/*
 * Fetches recommendation lists from a remote service, parses the XML replies into RecommendBean
 * lists, and hands each list to the callback registered for its type. One shared instance keeps
 * the last parsed photo list and read list plus one listener per type. requestList starts an
 * asynchronous request whose success path runs handleResponse, which parses the reply and then
 * dispatches it. A listener registered after its list has arrived gets the list immediately; one
 * registered earlier gets it on arrival.
 */
package cn.garmevio.pMix.recommend.parser;

import android.util.Xml;

import cn.garmevio.pMix.recommend.bean.RecommendBean;
import cn.garmevio.pMix.recommend.callback.ParseCallback;
import cn.garmevio.pMix.recommend.network.RecommendApi;

import com.elnenor.frame.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendParser {

    /**
     * The two type codes are 1 and 2; they select both the request's class parameter and the slot
     * where the result is stored.
     */
    public static final int TYPE_PHOTO = 0x001;

    public static final int TYPE_READ = 0x002;

    /**
     * Created lazily by getInstance under a class lock, so concurrent first calls still yield one
     * instance.
     */
    private static RecommendParser instance = null;

    /**
     * Stays null until the first successful photo response, then is replaced by each later one;
     * readList follows the same rule for read responses.
     */
    private List<RecommendBean> photoList;

    private List<RecommendBean> readList;

    private ParseCallback photoListener;

    private ParseCallback readListener;

    public static RecommendParser getInstance() {
        if (instance == null) {
            synchronized (RecommendParser.class) {
                if (instance == null) {
                    instance = new RecommendParser();
                }
            }
        }
        return instance;
    }

    private RecommendParser() {

    }

    /**
     * Two independent requests whose replies may arrive in either order; each reply fills only its
     * own list.
     */
    public void requestAll() {
        requestList(TYPE_PHOTO);
        requestList(TYPE_READ);
    }

    /**
     * The network call runs on an io thread and results are observed on the Android main thread,
     * so handleResponse, dispatch and the listener callbacks all run there. A failure only logs,
     * leaving the stored list and the listener as they were.
     */
    public void requestList(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("ctype", "photomixer_android");
        params.put("version", "1");
        // For example, TYPE_READ sends class=3 and TYPE_PHOTO sends class=1.
        params.put("class", getClassCode(type));
        params.put("os", "android");
        params.put("random", "1");

        RecommendApi.getService()
                .getAppList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ParseSuccessAction.create(this, type), ParseErrorAction.getInstance());
    }

    void handleResponse(int type, String xml) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // utf-8 encoding the pull parser is set to read.
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        List<RecommendBean> beans = parseStream(inputStream);
        dispatch(beans, type);
    }

    static void logError(Throwable e) {
        Logger2.error("RecommendTask", "getRecommendInfo: e = " + e);
    }

    private void dispatch(List<RecommendBean> beans, int type) {
        // The list is stored even when it is empty. A type other than the two constants drops the
        // list without storing it.
        switch (type) {
            case TYPE_PHOTO:
                photoList = beans;
                if (photoListener != null) {
                    photoListener.onParsed(photoList);
                }
                break;
            case TYPE_READ:
                readList = beans;
                if (readListener != null) {
                    readListener.onParsed(readList);
                }
                break;
        }
    }

    // Maps a list type to the "class" request parameter
    private String getClassCode(int type) {
        // Any type other than the two constants yields an empty code.
        String code = "";
        switch (type) {
            case TYPE_PHOTO:
                code = "1";
                break;
            case TYPE_READ:
                code = "3";
                break;
        }
        return code;
    }

    /**
     * Walks the pull events in order: an item start tag creates a fresh bean, the child tags name,
     * thumb, downloadurl and info fill its fields through nextText, and the item end tag appends
     * it. Any other tag is ignored.
     */
    private List<RecommendBean> parseStream(InputStream inputStream) {
        RecommendBean bean = null;
        List<RecommendBean> beans = new ArrayList<>();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != (XmlPullParser.END_DOCUMENT)) {
                String tag = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("item".equals(tag)) {
                            bean = new RecommendBean();
                            // The id comes from the first attribute, whatever its name. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // below handles.
                            bean.setId(new Integer(xmlPullParser.getAttributeValue(0)));
                        } else if ("name".equals(tag)) {
                            // A child tag that appears before any item start tag finds bean null;
                            // the resulting exception ends parsing through the catch below.
                            bean.setName(xmlPullParser.nextText());
                        } else if ("thumb".equals(tag)) {
                            bean.setThumb(xmlPullParser.nextText());
                        } else if ("downloadurl".equals(tag)) {
                            bean.setDownloadUrl(xmlPullParser.nextText());
                        } else if ("info".equals(tag)) {
                            bean.setInfo(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("item".equals(tag)) {
                            // An item with no child tags is still added, with all four text fields
                            // left null.
                            beans.add(bean);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            Logger2.error("RecommendTask", "pullXml: e = " + e);
            e.printStackTrace();
        }
        // The result is never null; it is empty when nothing was parsed.
        return beans;
    }

    // Delivers at once when the list is already loaded, otherwise keeps the callback for later
    public void setOnParsePhotoListener(ParseCallback callback) {
        // In the immediate case the callback is not stored, so a later response of the same type
        // will not reach it. Passing null clears the stored listener.
        if (photoList != null && callback != null) {
            callback.onParsed(photoList);
        } else {
            photoListener = callback;
        }
    }

    public void setOnParseReadListener(ParseCallback callback) {
        // In the immediate case the callback is not stored, so a later read response will not
        // reach it. Passing null clears the stored listener.
        if (readList != null && callback != null) {
            callback.onParsed(readList);
        } else {
            readListener = callback;
        }
    }

    public void clearPhotoListener() {
        // Called from the photo fragment's onDestroy, so the parser stops referring to a destroyed
        // fragment.
        photoListener = null;
    }

    public void clearReadListener() {
        // Called from the read fragment's onDestroy, so the parser stops referring to a destroyed
        // fragment.
        readListener = null;
    }

}
