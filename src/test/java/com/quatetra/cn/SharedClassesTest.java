/*
 * Robolectric tests for shared app classes. They check that RequestTask hands the backend's answer
 * to its callback on the main looper, and that GoodsDao inserts, selects and deletes cart rows
 * through a caller-supplied list. They also check that GetImage puts a served bitmap into an
 * ImageView, that RoundImageView clips its image to a circle, and that MD5Utils gives lowercase
 * hex. Before each test, setUp calls TestSupport.server(), which starts the local BackendServer
 * once and reseeds it. Tests that wait on background work poll through TestSupport.waitFor, which
 * idles the main looper between checks so that posted callbacks can run.
 */
package com.quatetra.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.util.GetImage;
import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.MD5Utils;
import com.quatetra.cn.util.RequestTask;
import com.quatetra.cn.util.RoundImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {
    /**
     * The callback writes the result in slot 0 and its thread tag in slot 1. An array is used so
     * the anonymous class and the waitFor lambda can share it through a final reference.
     */
    private final String[] answer = new String[2];

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void requestAnswersOnTheMainThread() throws Exception {
        RequestTask.getInstance().requestBase(HttpUrlConstant.GET_BALANCE + "uid=1", null, new IHandlerBack() {
            @Override
            public void iHandlerBack(String result) {
                answer[0] = result;
                // Comparing myLooper with the main looper gives "main" only if RequestTask
                // delivered the answer on the UI thread, which is what the assertion below
                // requires.
                answer[1] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        });
        // Without the looper idling inside waitFor, a callback posted to the main thread would
        // never run and answer[0] would stay null until the six-second fail.
        TestSupport.waitFor(() -> answer[0] != null);
        assertEquals("13812345678", new JSONObject(answer[0]).getString("phone"));
        assertEquals("main", answer[1]);
    }

    @Test
    public void cartInsertSelectDelete() {
        List<Goods> list = new ArrayList<Goods>();
        // The DAO fills the list it was given; assertSame below proves that selectObject returns
        // that same instance, so reading list after a select sees the current rows.
        GoodsDao dao = new GoodsDao(RuntimeEnvironment.getApplication(), list);
        dao.insertObject(new Goods(null, 2, "苹果手机", 20, "img", 1, 15, 1));
        dao.insertObject(new Goods(null, 1, "耳机", 30, "img", 3, 30, 2));
        assertSame(list, dao.selectObject());
        assertEquals(2, list.size());
        assertEquals(Integer.valueOf(2), list.get(1).getJoin_person());
        // Whichever order select uses, only 耳机 must remain after deleteObject(1), so the row for
        // 苹果手机 is the one removed.
        dao.deleteObject(1);
        assertEquals(1, dao.selectObject().size());
        assertEquals("耳机", list.get(0).getGoods_name());
    }

    @Test
    public void getImageSetsTheServedBitmap() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new GetImage().getData(view, "http://" + TestSupport.server().host() + "/img/goods1.png");
        TestSupport.waitFor(() -> view.getDrawable() != null);
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // an image larger than the stream's buffer: the bounds pass reads past what had arrived
        BufferedImage noise = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the noise, and so the JPEG bytes, identical on every run; random
        // pixels compress poorly, which keeps the file large.
        Random random = new Random(1);
        for (int i = 0; i < 120 * 120; i++) noise.setRGB(i % 120, i / 120, random.nextInt());
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(noise, "jpg", jpg);
        final byte[] bytes = jpg.toByteArray();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        images.start();
        final ImageView large = new ImageView(RuntimeEnvironment.getApplication());
        new GetImage().getData(large, "http://127.0.0.1:" + images.getAddress().getPort() + "/big.jpg");
        TestSupport.waitFor(() -> large.getDrawable() != null);
        images.stop(0);
        // A width of 120 shows that the whole JPEG was decoded, not just the bytes that had
        // arrived when decoding began.
        assertEquals(120, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageViewDrawsItsImageRound() {
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication());
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        // On the 40x40 layout, the centre (20,20) lies inside the round clip and stays red; the
        // point (2,2) is about 25.5 px from the centre, beyond the 20 px radius, so it stays
        // transparent (0).
        view.layout(0, 0, 40, 40);
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(20, 20));
        assertEquals(0, out.getPixel(2, 2));
    }

    @Test
    public void md5IsLowerHex() {
        // This is the well-known MD5 digest of "123456", written as 32 lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.MD5("123456"));
    }
}
