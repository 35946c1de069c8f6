package net.telrevan.aimee.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StubServerTest {
    private StubServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(server.url() + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return JsonParser.parseString(client.send(req, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private String login(String name) throws Exception {
        return post("/user.api.example/Api/User/Login", "loginType=FIREBASE&userName=" + name + "&password=t")
                .getAsJsonObject("response").get("token").getAsString();
    }

    @Test
    public void loginThenSaveAndReadProfile() throws Exception {
        String token = login("ann@example.com");
        assertEquals(0, post("/user.api.example/Api/User/SaveProfile", "token=" + token + "&nickName=Ann&birthYear=1990").get("statusCode").getAsInt());
        JsonObject profile = post("/user.api.example/Api/User/GetProfile", "token=" + token).getAsJsonObject("response");
        assertEquals("Ann", profile.get("nickName").getAsString());
        assertEquals(1990, profile.get("birthYear").getAsInt());
        assertEquals(profile.get("userId").getAsInt(),
                post("/user.api.example/Api/User/Login", "loginType=FIREBASE&userName=ann@example.com&password=t").getAsJsonObject("response").getAsJsonObject("profile").get("userId").getAsInt());
        post("/user.api.example/Api/User/Logout", "token=" + token);
        assertEquals(-100, post("/user.api.example/Api/User/GetProfile", "token=" + token).get("statusCode").getAsInt());
    }

    @Test
    public void feedPagesAndLikeCounts() throws Exception {
        String ann = login("ann@example.com"), bob = login("bob@example.com");
        for (int i = 0; i < 5; i++)
            post("/sns.api.example/Api/My/SaveComposition", "key=" + java.net.URLEncoder.encode(
                    "{\"token\":\"" + ann + "\",\"previewImgFileKey\":\"b:p" + i + ".png\",\"intro\":\"n" + i + "\",\"items\":[]}", StandardCharsets.UTF_8));
        String marker = "";
        int seen = 0, first = -1;
        while (true) {
            JsonObject page = post("/sns.api.example/Api/Composition/GetAllCompositions", "fetchCount=2&marker=" + marker).getAsJsonObject("response");
            if (first < 0) first = page.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
            seen += page.getAsJsonArray("data").size();
            marker = page.get("nextMarker").getAsString();
            if (!page.get("truncated").getAsBoolean()) break;
        }
        assertEquals(5, seen);
        assertEquals(1, post("/sns.api.example/Api/My/LikeComposition", "token=" + bob + "&compositionId=" + first).get("response").getAsInt());
        assertEquals(1, post("/sns.api.example/Api/My/LikeComposition", "token=" + bob + "&compositionId=" + first).get("response").getAsInt());
        assertEquals(first, post("/sns.api.example/Api/My/ExistInLikedCompositionIds", "token=" + bob + "&compositionIds=" + first + ",999")
                .getAsJsonArray("response").get(0).getAsInt());
        assertEquals(0, post("/sns.api.example/Api/My/DislikeComposition", "token=" + bob + "&compositionId=" + first).get("response").getAsInt());
        assertEquals(0, post("/user.api.example/Api/User/GetProfile", "token=" + ann).getAsJsonObject("response").get("compositionLikedCount").getAsInt());
    }

    @Test
    public void chunkedS3UploadIsServedAtItsFileKey() throws Exception {
        byte[] body = "5;chunk-signature=ab\r\nPK\u0003\u0004!\r\n0;chunk-signature=cd\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        HttpRequest put = HttpRequest.newBuilder(URI.create(server.url() + "/avatars.s3.amazonaws.com/temporary/a.zip"))
                .header("x-amz-content-sha256", "STREAMING-AWS4-HMAC-SHA256-PAYLOAD").PUT(HttpRequest.BodyPublishers.ofByteArray(body)).build();
        HttpResponse<String> res = client.send(put, HttpResponse.BodyHandlers.ofString());
        assertEquals("\"" + StubServer.md5("PK\u0003\u0004!".getBytes(StandardCharsets.ISO_8859_1)) + "\"", res.headers().firstValue("ETag").orElse(""));
        String token = login("ann@example.com");
        JsonObject avatar = post("/user.api.example/Api/Avatar/SaveUserPrivateAvatar",
                "token=" + token + "&iconFileKey=avatars:temporary/i.webp&avatarDataFileKey=avatars:temporary/a.zip").getAsJsonObject("response");
        HttpResponse<byte[]> zip = client.send(HttpRequest.newBuilder(URI.create(avatar.get("avatarDataPath").getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals("PK\u0003\u0004!", new String(zip.body(), StandardCharsets.ISO_8859_1));
        assertTrue(avatar.get("uploaded").getAsBoolean());
        assertFalse(post("/user.api.example/Api/Avatar/GetUserPrivateAvatarsList", "token=" + token).getAsJsonArray("response").isEmpty());
    }
}
