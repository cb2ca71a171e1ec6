/*
 * Runs the app's network client against a local MockWebServer, end to end through the transformer
 * and subscriber the screens use. One server is started for the whole class on a free loopback
 * port, and its URL is published as a system property before anything loads Api. The first test
 * queues one JSON reply, calls checkNetwork and checks both the request path and the decoded
 * fields. The second test points Api.BASE_URL at a port nobody listens on and expects exactly one
 * NoConnectError, restoring the base URL afterwards.
 */
package cn.calsato.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.calsato.net.model.BaseModel;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls go to the server that the calsato.baseUrl property names, through XApi's transformer to
 * ApiSubscriber. Plain JUnit (no scheduler): Retrofit's Flowable runs on the test thread.
 */
public class ApiTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Read when Api is first loaded, which happens below.
        System.setProperty("calsato.baseUrl", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Stops the server once, after every test in the class has run.
        server.shutdown();
    }

    @Test
    public void checkNetworkReachesTheServerOfTheBaseUrlProperty() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"success\"}"));
        // Collects replies in a list because the anonymous subscriber can only touch an
        // effectively final local; its size then shows how many times onNext ran.
        final List<BaseModel> answers = new ArrayList<>();
        Api.getUserService().checkNetwork(new HashMap<String, Object>())
                .compose(XApi.<BaseModel>getApiTransformer())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        fail("onFail: " + error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        answers.add(baseModel);
                    }
                });
        // The path is the relative endpoint joined to the server's "/" base, so this proves which
        // URL the call used.
        assertEquals("/client/checkNetwork", server.takeRequest().getPath());
        assertEquals(1, answers.size());
        assertEquals(200, answers.get(0).getCode());
        assertEquals("success", answers.get(0).getMessage());
    }

    @Test
    public void refusedConnectionReachesOnFailAsNoConnectError() throws Exception {
        // Binding to port 0 and closing straight away leaves a port number with no listener, so
        // the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        // The old base URL is kept so the finally block can put it back even if subscribe throws.
        String baseUrl = Api.BASE_URL;
        Api.BASE_URL = url;
        final List<NetError> errors = new ArrayList<>();
        try {
            Api.getUserService().checkNetwork(new HashMap<String, Object>())
                    .compose(XApi.<BaseModel>getApiTransformer())
                    .subscribe(new ApiSubscriber<BaseModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            errors.add(error);
                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            fail("onNext without a server");
                        }
                    });
        } finally {
            Api.BASE_URL = baseUrl;
        }
        assertEquals(1, errors.size());
        // Only the error type is checked, which shows a refused connection is mapped to
        // NoConnectError and not to another kind.
        assertEquals(NetError.NoConnectError, errors.get(0).getType());
    }
}
