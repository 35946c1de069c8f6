// Stands in for the app's user and sns APIs: users and tokens, profiles, avatars, compositions, likes, comments, messages, follows, blocks, favourites, purchases, feedback and reports, kept in memory.
package net.telrevan.aimee.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static net.telrevan.aimee.stubserver.StubServer.Reply;
import static net.telrevan.aimee.stubserver.StubServer.Req;
import static net.telrevan.aimee.stubserver.StubServer.fileUrl;
import static net.telrevan.aimee.stubserver.StubServer.m;
import static net.telrevan.aimee.stubserver.StubServer.page;

/**
 * Serves the app's account, avatar, composition, comment, message and relationship routes from
 * in-memory maps, with one handler per path registered in register. Each handler turns a Req into
 * a Reply, and authed first maps the request's token to a User or answers TOKEN_INVALID. Users,
 * avatars, posts, comments and messages all take ids from the one nextId counter, so an id is
 * unique across kinds and a higher id is always newer. Feeds, searches, profiles and counts are
 * worked out on each request by scanning posts, comments and the following map, and blocks hide
 * posts in both directions.
 */
final class Backend {
    /**
     * TOKEN_INVALID and BAD_REQUEST are the reply error codes most routes use; FOLLOW_LIMIT is the
     * code sent once a user already follows MAX_FOLLOWING others.
     */
    static final int TOKEN_INVALID = -100, BAD_REQUEST = -1, FOLLOW_LIMIT = 300, MAX_FOLLOWING = 1000;
    /** Relationship bits, seen from the asking user: 1 they follow the other, 4 the other follows them. */
    static final int FOLLOWING = 1, FOLLOWED_BY = 4;

    /**
     * loginKey is the upper-cased login type and the user name joined by a colon; avatar and
     * background hold file keys that profile turns into URLs; switches maps message actionId 1 to
     * 3 to on or off, a missing entry counting as on.
     */
    static final class User {
        int id, birthYear, birthMonth, birthDay, vip;
        String loginKey, nickName, gender = "0", sign = "", phone = "", avatar = "", background = "", firebaseToken = "", device = "";
        final Map<Integer, Boolean> switches = new HashMap<>();
    }

    /**
     * kind is "shared", "public" or "private"; icon and data are uploaded file keys; userId is 0
     * for a shared avatar made without a valid token.
     */
    static final class Avatar {
        int id, userId;
        String kind, icon, data;
    }

    /**
     * remixOf is the id of the post this one remixes, or 0; likes keeps user ids in the order they
     * liked; items holds one map per placed resource, and a post with no items cannot be remixed
     * or appear as a template.
     */
    static final class Post {
        int id, userId, remixOf, filter;
        String intro = "", tags = "", preview = "", background = "";
        boolean hasGif;
        long time;
        final List<Map<String, Object>> items = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    /**
     * parentId is 0 for a top comment, otherwise the id of the thread's top comment even when
     * answering a reply; toUserId is the author of the comment answered.
     */
    static final class Comment {
        int id, postId, userId, parentId, toUserId;
        String content;
        long time;
    }

    /**
     * actionId 1 is a comment on the user's post, 2 a reply to their comment, 3 a new follower and
     * 4 a new post by someone they follow; objectId is the post id, except for 3, where it is the
     * follower's id.
     */
    static final class Message {
        int id, toUserId, actionId, objectId, senderId;
        String text;
        long time;
        boolean read;
    }

    private final StubServer server;
    /**
     * Insertion-ordered, so lists built from users, avatars, posts and comments come out oldest
     * first until a route sorts or reverses them.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Token to user id; each login adds a token, so one user may hold several valid tokens at
     * once.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Avatar> avatars = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Each maps a user id to the ids that user follows, blocks or subscribes to; entries are made
     * on demand by set.
     */
    private final Map<Integer, Set<Integer>> following = new HashMap<>(), blocked = new HashMap<>(), subscribed = new HashMap<>();
    /**
     * User id to resource code to 1 (caricature) or 2 (emotion).
     */
    private final Map<Integer, Map<String, Integer>> favourites = new HashMap<>();
    final List<Map<String, String>> purchases = new ArrayList<>(), feedback = new ArrayList<>(), reports = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Shared by every kind of record.
     */
    private int nextId = 1;

    Backend(StubServer server) {
        this.server = server;
    }

    /**
     * Route keys are lower-case paths without a leading slash; the three register helpers below
     * add the rest.
     */
    void register(Map<String, Function<Req, Object>> routes) {
        routes.put("api/user/login", this::login);
        routes.put("api/user/logout", r -> {
            // Drops only the token sent; the user's other tokens stay valid, and an unknown token
            // still answers success.
            tokens.remove(r.str("token"));
            return Reply.ok(null);
        });
        routes.put("api/user/getprofile", r -> authed(r, u -> Reply.ok(profile(r.base, u))));
        routes.put("api/user/getuserbytoken", r -> authed(r, u -> Reply.ok(profile(r.base, u))));
        routes.put("api/user/saveprofile", r -> authed(r, u -> saveProfile(r, u)));
        // Needs no token: any profile can be read by id.
        routes.put("api/user/getprofilebyid", r -> {
            User u = users.get(r.integer("userId", -1));
            return u == null ? Reply.err(BAD_REQUEST, "No such user") : Reply.ok(profile(r.base, u));
        });
        routes.put("api/user/unregister", r -> authed(r, this::unregister));
        routes.put("api/firebase/addorupdatetoken", r -> authed(r, u -> {
            u.firebaseToken = r.str("firebaseToken");
            return Reply.ok(null);
        }));
        routes.put("api/feedback/adduserfeedback", r -> {
            // Feedback needs no sign-in; the whole parameter map is kept as sent.
            if (r.str("content").isEmpty()) return Reply.err(BAD_REQUEST, "Empty feedback");
            feedback.add(Map.copyOf(r.params));
            return Reply.ok(null);
        });
        routes.put("api/purchase/googleplaypayback", r -> authed(r, u -> {
            // The order is recorded as sent, with no check against the store; a productType of
            // "Membership", in any case, makes the user VIP, and nothing here clears it.
            purchases.add(new HashMap<>(Map.of("userId", "" + u.id, "productId", r.str("productId"), "productType", r.str("productType"), "orderId", r.str("googlePlayOrderId"))));
            if (r.str("productType").equalsIgnoreCase("Membership")) u.vip = 1;
            return Reply.ok(null);
        }));
        routes.put("api/purchase/getstickerpack", r -> authed(r, u -> {
            Set<String> bought = new HashSet<>();
            // Collects the product ids this user has bought, then keeps the catalog's packs whose
            // sku or id is among them.
            for (Map<String, String> p : purchases) if (p.get("userId").equals("" + u.id)) bought.add(p.get("productId"));
            return Reply.ok(server.catalog.packs(r.base, p -> bought.contains(p.get("sku").getAsString()) || bought.contains(p.get("id").getAsString())));
        }));
        registerAvatars(routes);
        registerSocial(routes);
        registerRelations(routes);
    }

    // ---- users

    private User byToken(Req r) {
        // A token never issued, or logged out, gives null.
        Integer id = tokens.get(r.str("token"));
        return id == null ? null : users.get(id);
    }

    private Object authed(Req r, Function<User, Object> f) {
        User u = byToken(r);
        return u == null ? Reply.err(TOKEN_INVALID, "Token invalid or expired") : f.apply(u);
    }

    /** Signs in by login type and user name (firebase uid, email, phone), making the user on first sight. */
    private Object login(Req r) {
        String name = r.str("userName").trim();
        if (name.isEmpty()) return Reply.err(BAD_REQUEST, "userName missing");
        String key = r.str("loginType").toUpperCase(Locale.ROOT) + ":" + name;
        User u = null;
        // A linear scan; since a key is only added when none matches, at most one user has it.
        for (User x : users.values()) if (x.loginKey.equals(key)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.loginKey = key;
            u.nickName = name.contains("@") ? name.substring(0, name.indexOf('@')) : "User" + u.id;
            if (key.startsWith("MOBPHONE")) u.phone = name;
            users.put(u.id, u);
        }
        u.device = r.str("device");
        // A fresh token on every login, without revoking earlier ones.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return Reply.ok(m("token", token, "profile", profile(r.base, u)));
    }

    Map<String, Object> profile(String base, User u) {
        // Composition count and total likes come from scanning all posts; followers from scanning
        // every user's following set.
        int liked = 0, count = 0;
        for (Post p : posts.values())
            if (p.userId == u.id) {
                count++;
                liked += p.likes.size();
            }
        int followers = 0;
        for (Set<Integer> s : following.values()) if (s.contains(u.id)) followers++;
        return m("userId", u.id, "nickName", u.nickName, "gender", u.gender, "avatarUrl", fileUrl(base, u.avatar),
                "birthYear", u.birthYear, "birthMonth", u.birthMonth, "birthDay", u.birthDay, "userSign", u.sign, "loginedPhone", u.phone,
                "compositionCount", count, "compositionLikedCount", liked, "vip", u.vip, "profileBgImg", fileUrl(base, u.background),
                "followingCount", set(following, u.id).size(), "followerCount", followers);
    }

    private Map<String, Object> brief(String base, User u) {
        // A missing user (for example, one who unregistered) gives a placeholder with id 0 and
        // empty name and avatar.
        return u == null ? m("userId", 0, "nickName", "", "avatarUrl", "") : m("userId", u.id, "nickName", u.nickName, "avatarUrl", fileUrl(base, u.avatar));
    }

    /** Only the fields sent are changed; an uploaded file key wins over a plain avatarUrl. */
    private Object saveProfile(Req r, User u) {
        Map<String, String> p = r.params;
        try {
            // The dates are parsed first, so a non-numeric value returns the error before any
            // name, gender or avatar change is made.
            if (p.containsKey("birthYear")) u.birthYear = Integer.parseInt(p.get("birthYear"));
            if (p.containsKey("birthMonth")) u.birthMonth = Integer.parseInt(p.get("birthMonth"));
            if (p.containsKey("birthDay")) u.birthDay = Integer.parseInt(p.get("birthDay"));
        } catch (NumberFormatException e) {
            return Reply.err(BAD_REQUEST, "Birth date must be numbers");
        }
        if (p.containsKey("nickName")) {
            // A blank nickname is refused; an accepted one is stored trimmed.
            if (p.get("nickName").trim().isEmpty()) return Reply.err(BAD_REQUEST, "Nickname empty");
            u.nickName = p.get("nickName").trim();
        }
        if (p.containsKey("userGender")) u.gender = p.get("userGender");
        if (p.containsKey("userSign")) u.sign = p.get("userSign");
        if (p.containsKey("avatarUrl")) u.avatar = p.get("avatarUrl");
        if (p.containsKey("avatarFileKey")) u.avatar = p.get("avatarFileKey");
        if (p.containsKey("profileBgImgFileKey")) u.background = p.get("profileBgImgFileKey");
        return Reply.ok(profile(r.base, u));
    }

    private Object unregister(User u) {
        // Posts go before comments so that the comment sweep also drops every comment on this
        // user's deleted posts, not just the comments the user wrote.
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        posts.values().removeIf(p -> p.userId == u.id);
        for (Post p : posts.values()) p.likes.remove(u.id);
        comments.values().removeIf(c -> c.userId == u.id || !posts.containsKey(c.postId));
        avatars.values().removeIf(a -> a.userId == u.id);
        messages.removeIf(x -> x.toUserId == u.id || x.senderId == u.id);
        // Removes the user both as the owner of a set and as a member of everyone else's follow,
        // block and subscription sets.
        for (Map<Integer, Set<Integer>> rel : List.of(following, blocked, subscribed)) {
            rel.remove(u.id);
            for (Set<Integer> s : rel.values()) s.remove(u.id);
        }
        favourites.remove(u.id);
        return Reply.ok(null);
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> rel, int id) {
        // Creates and stores an empty set on first lookup, so even read-only checks add map
        // entries.
        return rel.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    // ---- avatars: shared (by link), one public per user, any number private

    private void registerAvatars(Map<String, Function<Req, Object>> routes) {
        routes.put("api/avatar/createsharedavatar", r -> {
            User u = byToken(r);
            // Needs no sign-in; without a valid token the avatar belongs to user 0.
            return newAvatar(r, "shared", u == null ? 0 : u.id, null);
        });
        routes.put("api/avatar/getsharedavatar", r -> {
            Avatar a = avatars.get(r.integer("id", -1));
            // Shared and public avatars can be read by id; private ones answer as if missing.
            return a == null || a.kind.equals("private") ? Reply.err(BAD_REQUEST, "No such avatar") : Reply.ok(avatarJson(r.base, a));
        });
        routes.put("api/avatar/savepublicavatar", r -> authed(r, u -> {
            // Passing the existing public avatar makes newAvatar update it in place, keeping its
            // id, so a user has at most one public avatar.
            Avatar old = findPublic(u.id);
            return newAvatar(r, "public", u.id, old);
        }));
        routes.put("api/avatar/getpublicavatar", r -> {
            User u = byToken(r);
            // The signed-in user wins over the userId parameter; having no public avatar is a
            // success with null data.
            int id = u != null ? u.id : r.integer("userId", -1);
            Avatar a = findPublic(id);
            return Reply.ok(a == null ? null : avatarJson(r.base, a));
        });
        routes.put("api/avatar/removepublicavatar", r -> authed(r, u -> {
            Avatar a = findPublic(u.id);
            if (a == null) return Reply.err(BAD_REQUEST, "No public avatar");
            avatars.remove(a.id);
            return Reply.ok(avatarJson(r.base, a));
        }));
        routes.put("api/avatar/saveuserprivateavatar", r -> authed(r, u -> newAvatar(r, "private", u.id, null)));
        routes.put("api/avatar/updateuserprivateavatar", r -> authed(r, u -> {
            // ownPrivate returns null for another user's avatar, so it is reported as missing
            // rather than forbidden.
            Avatar a = ownPrivate(r, u);
            return a == null ? Reply.err(BAD_REQUEST, "No such avatar") : newAvatar(r, "private", u.id, a);
        }));
        routes.put("api/avatar/getuserprivateavatarslist", r -> authed(r, u -> {
            List<Object> out = new ArrayList<>();
            for (Avatar a : avatars.values()) if (a.userId == u.id && a.kind.equals("private")) out.add(avatarJson(r.base, a));
            return Reply.ok(out);
        }));
        routes.put("api/avatar/getuserprivateavatar", r -> authed(r, u -> {
            Avatar a = ownPrivate(r, u);
            return a == null ? Reply.err(BAD_REQUEST, "No such avatar") : Reply.ok(avatarJson(r.base, a));
        }));
        // Answers 1 when the asked avatar is one of the user's private avatars, else 0.
        routes.put("api/avatar/existsuserprivateavatar", r -> authed(r, u -> Reply.ok(ownPrivate(r, u) == null ? 0 : 1)));
        routes.put("api/avatar/removeuserprivateavatar", r -> authed(r, u -> {
            Avatar a = ownPrivate(r, u);
            if (a == null) return Reply.err(BAD_REQUEST, "No such avatar");
            avatars.remove(a.id);
            return Reply.ok(avatarJson(r.base, a));
        }));
    }

    private Avatar findPublic(int userId) {
        // Returns the first match in insertion order.
        for (Avatar a : avatars.values()) if (a.userId == userId && a.kind.equals("public")) return a;
        return null;
    }

    private Avatar ownPrivate(Req r, User u) {
        Avatar a = avatars.get(r.integer("avatarId", -1));
        return a != null && a.userId == u.id && a.kind.equals("private") ? a : null;
    }

    /** Makes (or, given old, updates) an avatar from its two uploaded files: the icon and the zipped avatar data. */
    private Object newAvatar(Req r, String kind, int userId, Avatar old) {
        String icon = r.str("iconFileKey"), data = r.str("avatarDataFileKey");
        // Both file keys are required, for updates as well as new avatars.
        if (icon.isEmpty() || data.isEmpty()) return Reply.err(BAD_REQUEST, "iconFileKey and avatarDataFileKey are needed");
        Avatar a = old != null ? old : new Avatar();
        // Only a new avatar takes an id and enters the map; an update keeps the old id and
        // overwrites kind, owner and both keys.
        if (old == null) {
            a.id = nextId++;
            avatars.put(a.id, a);
        }
        a.kind = kind;
        a.userId = userId;
        a.icon = icon;
        a.data = data;
        return Reply.ok(avatarJson(r.base, a));
    }

    private Map<String, Object> avatarJson(String base, Avatar a) {
        // The same id goes out as id, avatarId and shareId; uploaded tells whether the server
        // holds the avatar data file yet.
        return m("id", a.id, "avatarId", a.id, "shareId", a.id, "iconPath", fileUrl(base, a.icon), "avatarDataPath", fileUrl(base, a.data),
                "shortLink", base + "/user.api.example/Api/Avatar/GetSharedAvatar?id=" + a.id, "uploaded", server.hasObject(a.data));
    }

    // ---- compositions, likes, comments, messages

    private void registerSocial(Map<String, Function<Req, Object>> routes) {
        // The per-user variants share these handlers, so their results are not narrowed to one
        // user.
        Function<Req, Object> latest = r -> feed(r, p -> true, null);
        routes.put("api/composition/getallcompositions", latest);
        routes.put("api/composition/getuserallcompositions", latest);
        // Most likes first, ties newest first: likes 5 with id 3, then likes 5 with id 2, then
        // likes 2 with id 9.
        Function<Req, Object> hot = r -> feed(r, p -> true, (a, b) -> b.likes.size() != a.likes.size() ? b.likes.size() - a.likes.size() : b.id - a.id);
        routes.put("api/composition/gethotcompositions", hot);
        routes.put("api/composition/getuserhotcompositions", hot);
        // Only posts with items, most remixes first, ties newest first; remixes scans all posts on
        // each comparison.
        Function<Req, Object> tmpl = r -> feed(r, p -> !p.items.isEmpty(), (a, b) -> remixes(b) != remixes(a) ? remixes(b) - remixes(a) : b.id - a.id);
        routes.put("api/composition/gettmplcompositions", tmpl);
        routes.put("api/composition/getusertmplcompositions", tmpl);
        routes.put("api/composition/getfollowingcompositions", r -> authed(r, u -> feed(r, p -> set(following, u.id).contains(p.userId), null)));
        routes.put("api/my/getlikedcompositions", r -> authed(r, u -> feed(r, p -> p.likes.contains(u.id), null)));
        // No token needed; feed uses the visitor parameter, if given, to apply blocks.
        routes.put("api/composition/getcompositionsbyuser", r -> feed(r, p -> p.userId == r.integer("userId", -1), null));
        routes.put("api/composition/getcomposition", r -> {
            Post p = posts.get(r.integer("id", -1));
            // A missing composition is a success with null data, not an error.
            return Reply.ok(p == null ? null : postJson(r.base, p));
        });
        routes.put("api/composition/getcompositiondetails", r -> {
            Post p = posts.get(r.integer("id", -1));
            return Reply.ok(p == null ? null : detailJson(r.base, p));
        });
        routes.put("api/composition/getlikedusers", r -> {
            Post p = posts.get(r.integer("compositionId", -1));
            if (p == null) return Reply.err(BAD_REQUEST, "No such composition");
            List<Object> out = new ArrayList<>();
            // Likers who have since unregistered are skipped; reversing the like order lists the
            // latest liker first.
            for (int id : p.likes) if (users.containsKey(id)) out.add(brief(r.base, users.get(id)));
            Collections.reverse(out);
            return Reply.ok(page(out, r));
        });
        routes.put("api/my/savecomposition", this::saveComposition);
        routes.put("api/my/deletecomposition", r -> authed(r, u -> {
            Post p = posts.get(r.integer("compositionId", -1));
            // Only the author may delete.
            if (p == null || p.userId != u.id) return Reply.err(BAD_REQUEST, "Not your composition");
            posts.remove(p.id);
            // Removes the post's comments and replies; remixes of it keep their remixOf, so
            // postJson gives them a null creator.
            comments.values().removeIf(c -> c.postId == p.id);
            return Reply.ok(p.id);
        }));
        routes.put("api/my/existinlikedcompositionids", r -> authed(r, u -> {
            List<Integer> out = new ArrayList<>();
            // Answers the subset of asked ids that exist and that the user liked, in the order
            // asked.
            for (int id : r.ids("compositionIds")) if (posts.containsKey(id) && posts.get(id).likes.contains(u.id)) out.add(id);
            return Reply.ok(out);
        }));
        routes.put("api/my/likecomposition", r -> like(r, true));
        routes.put("api/my/dislikecomposition", r -> like(r, false));
        // Users and comments are reported here too: their id as compositionId, "UserID:" or "CommentID:" leading userComment.
        routes.put("api/my/reportcomposition", r -> {
            // For user and comment reports, the compositionId is not checked against posts; the
            // reporter's id is left empty without a valid token.
            boolean other = r.str("userComment").startsWith("UserID:") || r.str("userComment").startsWith("CommentID:");
            if (!other && !posts.containsKey(r.integer("compositionId", -1))) return Reply.err(BAD_REQUEST, "No such composition");
            User u = byToken(r);
            reports.add(Map.of("compositionId", r.str("compositionId"), "reasonType", r.str("reasonType"), "userComment", r.str("userComment"), "userId", u == null ? "" : "" + u.id));
            return Reply.ok(null);
        });
        routes.put("api/search/remixeslatest", r -> {
            List<Object> items = search(r, p -> p.remixOf == r.integer("compositionId", -1), false);
            // items is capped by fetchCount and leaves out blocked authors, while number counts
            // every remix of the post.
            return Reply.ok(m("items", items, "number", countPosts(p -> p.remixOf == r.integer("compositionId", -1))));
        });
        routes.put("api/search/remixesrandom", r -> Reply.ok(search(r, p -> p.remixOf == r.integer("compositionId", -1), true)));
        // Similar posts share at least one resource code with the given post, excluding that post
        // itself.
        routes.put("api/search/similarlatest", r -> Reply.ok(search(r, similar(r.integer("compositionId", -1)), false)));
        routes.put("api/search/similarrandom", r -> Reply.ok(search(r, similar(r.integer("compositionId", -1)), true)));
        routes.put("api/search/byresourcecode", r -> Reply.ok(search(r, p -> codes(p).contains(r.str("resourceCode")), false)));
        // An empty keyword matches nothing, since contains refuses empty queries.
        routes.put("api/search/bytag", r -> Reply.ok(search(r, p -> contains(p.tags, r.str("keyword")), false)));
        // An empty keyword (the template screen's random tab) answers the templates in random order.
        routes.put("api/search/compositions", r -> Reply.ok(r.str("keyword").isEmpty() ? search(r, p -> !p.items.isEmpty(), true)
                : search(r, p -> contains(p.tags, r.str("keyword")) || contains(p.intro, r.str("keyword")), false)));

        routes.put("api/comment/getcompositioncomments", r -> {
            List<Object> out = new ArrayList<>();
            // Top comments only, newest first.
            for (Comment c : comments.values()) if (c.postId == r.integer("compositionId", -1) && c.parentId == 0) out.add(commentJson(r.base, c));
            Collections.reverse(out);
            return Reply.ok(page(out, r));
        });
        routes.put("api/comment/getreplycomments", r -> {
            List<Object> out = new ArrayList<>();
            // Replies stay in the order they were made.
            for (Comment c : comments.values()) if (c.parentId == r.integer("commentId", -1)) out.add(commentJson(r.base, c));
            return Reply.ok(page(out, r));
        });
        // A missing composition reaches comment as null and is refused there.
        routes.put("api/comment/addcomment", r -> authed(r, u -> comment(r, u, posts.get(r.integer("compositionId", -1)), null)));
        routes.put("api/comment/replycomment", r -> authed(r, u -> {
            Comment to = comments.get(r.integer("commentId", -1));
            return to == null ? Reply.err(BAD_REQUEST, "No such comment") : comment(r, u, posts.get(to.postId), to);
        }));
        routes.put("api/comment/deletecomment", r -> authed(r, u -> {
            Comment c = comments.get(r.integer("commentId", -1));
            Post p = c == null ? null : posts.get(c.postId);
            // Allowed for the comment's author or the post's author; && binds tighter than ||, so
            // the post check only applies when the user did not write the comment.
            if (c == null || c.userId != u.id && (p == null || p.userId != u.id)) return Reply.err(BAD_REQUEST, "Not allowed");
            // Replies always point at the top comment, so deleting a top comment removes its whole
            // thread, while deleting a reply removes only that reply.
            comments.values().removeIf(x -> x.id == c.id || x.parentId == c.id);
            return Reply.ok(c.id);
        }));

        routes.put("api/msg/messagereddot", r -> authed(r, u -> Reply.ok((int) messages.stream().filter(x -> x.toUserId == u.id && !x.read).count())));
        routes.put("api/msg/getunreadlist", r -> authed(r, u -> {
            List<Object> out = new ArrayList<>();
            for (Message x : messages)
                if (x.toUserId == u.id && !x.read) {
                    // Listing marks each message read, so every message is returned only once; the
                    // red dot counts those not yet listed.
                    x.read = true;
                    User s = users.get(x.senderId);
                    out.add(m("id", x.id, "actionId", x.actionId, "objectId", x.objectId, "senderId", x.senderId, "senderName", s == null ? "" : s.nickName,
                            "senderAvatarUrl", s == null ? "" : fileUrl(r.base, s.avatar), "message", x.text, "createTimeUtc", x.time));
                }
            Collections.reverse(out);
            return Reply.ok(out);
        }));
        routes.put("api/msg/getuserswitcher", r -> authed(r, u -> {
            List<Object> out = new ArrayList<>();
            // Switches that were never set are reported as open.
            for (int a = 1; a <= 3; a++) out.add(m("actionId", a, "open", u.switches.getOrDefault(a, true)));
            return Reply.ok(out);
        }));
        routes.put("api/msg/operatingswitcher", r -> authed(r, u -> {
            int a = r.integer("actionId", 0);
            if (a < 1 || a > 3) return Reply.err(BAD_REQUEST, "actionId is 1 (comments), 2 (replies) or 3 (follows)");
            // Only "true", in any case, turns a kind on; any other value turns it off.
            u.switches.put(a, Boolean.parseBoolean(r.str("isOpen")));
            return Reply.ok(null);
        }));
    }

    private int remixes(Post p) {
        return countPosts(x -> x.remixOf == p.id);
    }

    private int countPosts(Predicate<Post> f) {
        return (int) posts.values().stream().filter(f).count();
    }

    private static boolean contains(String text, String q) {
        // Case-insensitive substring match; an empty query never matches.
        return !q.isEmpty() && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static Set<String> codes(Post p) {
        Set<String> out = new HashSet<>();
        // A missing code becomes the string "null", which can then match another item's missing
        // code.
        for (Map<String, Object> it : p.items) out.add(String.valueOf(it.get("resourceCode")));
        return out;
    }

    private Predicate<Post> similar(int id) {
        // The source post is looked up when the predicate is made; if it does not exist, nothing
        // matches.
        Post src = posts.get(id);
        return p -> src != null && p.id != id && !Collections.disjoint(codes(p), codes(src));
    }

    /** Whether either of the two users blocks the other. */
    private boolean hidden(User viewer, int author) {
        // An anonymous viewer is never hidden from anyone.
        return viewer != null && (set(blocked, viewer.id).contains(author) || set(blocked, author).contains(viewer.id));
    }

    /** A feed page, newest first unless an order is given, leaving out users the asker blocks or is blocked by. */
    private Object feed(Req r, Predicate<Post> f, java.util.Comparator<Post> order) {
        User viewer = byToken(r);
        // The visitor parameter is used only when no valid token is sent, and only in feeds, not
        // in searches.
        if (viewer == null && !r.str("visitor").isEmpty()) viewer = users.get(r.integer("visitor", -1));
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) if (f.test(p) && !hidden(viewer, p.userId)) list.add(p);
        // Without an order, higher ids, and so newer posts, come first.
        list.sort(order != null ? order : (a, b) -> b.id - a.id);
        List<Object> out = new ArrayList<>();
        for (Post p : list) out.add(postJson(r.base, p));
        return Reply.ok(page(out, r));
    }

    /** Up to fetchCount (or count) matches, newest first or shuffled. */
    private List<Object> search(Req r, Predicate<Post> f, boolean shuffle) {
        User viewer = byToken(r);
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) if (f.test(p) && !hidden(viewer, p.userId)) list.add(p);
        list.sort((a, b) -> b.id - a.id);
        // Shuffling after the sort means the newest-first order only holds when shuffle is false.
        if (shuffle) Collections.shuffle(list, random);
        // fetchCount, else count, else 20; a negative value gives an empty list, and 50 matches
        // with fetchCount 10 give the first 10.
        int n = r.integer("fetchCount", r.integer("count", 20));
        List<Object> out = new ArrayList<>();
        for (Post p : list.subList(0, Math.min(Math.max(n, 0), list.size()))) out.add(postJson(r.base, p));
        return out;
    }

    Map<String, Object> postJson(String base, Post p) {
        Post origin = posts.get(p.remixOf);
        // Only top comments count, not replies.
        int commentCount = (int) comments.values().stream().filter(c -> c.postId == p.id && c.parentId == 0).count();
        // creator is the author of the remixed post, null when this is not a remix or that post is
        // gone; canRemix is true only when the post has items.
        return m("id", p.id, "author", brief(base, users.get(p.userId)), "creator", origin == null ? null : brief(base, users.get(origin.userId)),
                "previewImg", fileUrl(base, p.preview), "originalBgImg", fileUrl(base, p.background), "intro", p.intro, "tags", p.tags,
                "hasGif", p.hasGif, "likeCount", p.likes.size(), "commentCount", commentCount, "createTimeUtc", p.time,
                "canRemix", !p.items.isEmpty(), "remixById", p.remixOf, "remixCount", remixes(p), "filter", p.filter);
    }

    private Map<String, Object> detailJson(String base, Post p) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : p.items) {
            JsonObject res = server.catalog.resource(String.valueOf(it.get("resourceCode")));
            // A code the catalog does not know still yields a minimal resource entry; the item's
            // own resourceType then overrides any type from the catalog.
            Map<String, Object> resource = res != null ? server.catalog.resourceJson(base, res) : m("resourceCode", it.get("resourceCode"), "headGender", "");
            resource.put("resourceType", it.get("resourceType"));
            items.add(m("resource", resource, "resourceCode", it.get("resourceCode"), "resourceType", it.get("resourceType"),
                    "layoutStructure", it.get("layoutStructure"), "headInfoBeanListString", it.get("headInfoBeanListString")));
        }
        return m("id", p.id, "originalBgImg", fileUrl(base, p.background), "previewImg", fileUrl(base, p.preview), "filter", p.filter,
                "hasGif", p.hasGif, "intro", p.intro, "items", items);
    }

    /** The composition comes as JSON: under "key" (form or JSON) or as the whole body; its token inside or beside it. */
    private Object saveComposition(Req r) {
        JsonObject o;
        try {
            // Tried in order: a JSON object under "key", then a "key" string parsed as JSON, then
            // the whole JSON body.
            JsonElement key = r.json != null && r.json.has("key") ? r.json.get("key") : null;
            if (key != null && key.isJsonObject()) o = key.getAsJsonObject();
            else if (!r.str("key").isEmpty()) o = JsonParser.parseString(r.str("key")).getAsJsonObject();
            else if (r.json != null) o = r.json;
            else return Reply.err(BAD_REQUEST, "No composition");
        } catch (RuntimeException e) {
            return Reply.err(BAD_REQUEST, "Composition is not JSON");
        }
        // A non-null token inside the composition wins over the token parameter.
        String token = o.has("token") && !o.get("token").isJsonNull() ? o.get("token").getAsString() : r.str("token");
        Integer uid = tokens.get(token);
        if (uid == null) return Reply.err(TOKEN_INVALID, "Token invalid or expired");
        String preview = text(o, "previewImgFileKey");
        if (preview.isEmpty()) return Reply.err(BAD_REQUEST, "previewImgFileKey missing");
        Post p = new Post();
        p.id = nextId++;
        p.userId = uid;
        p.preview = server.sized(preview);
        p.background = text(o, "originalBgImgFileKey");
        p.intro = text(o, "intro");
        JsonElement tags = o.get("tags");
        // A tag array is stored comma-joined, e.g. ["cat","dog"] becomes "cat,dog"; a string is
        // kept as sent.
        p.tags = tags == null || tags.isJsonNull() ? "" : tags.isJsonArray() ? String.join(",", strings(tags.getAsJsonArray())) : tags.getAsString();
        p.hasGif = o.has("hasGif") && o.get("hasGif").getAsBoolean();
        p.filter = o.has("filter") ? o.get("filter").getAsInt() : 0;
        int remix = o.has("remixById") ? o.get("remixById").getAsInt() : 0;
        // A remixById naming no existing post is stored as 0, so the post is not a remix.
        p.remixOf = posts.containsKey(remix) ? remix : 0;
        // A remix uploads only its preview: it keeps the background of the post it remixes.
        if (p.background.isEmpty() && p.remixOf != 0) p.background = posts.get(p.remixOf).background;
        p.time = System.currentTimeMillis();
        if (o.has("items") && o.get("items").isJsonArray())
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                JsonElement ls = it.get("layoutStructure");
                // A string layoutStructure is kept as it is; an object or array is stored as its
                // JSON text.
                p.items.add(m("resourceCode", text(it, "resourceCode"), "resourceType", it.has("resourceType") ? it.get("resourceType").getAsInt() : 0,
                        "layoutStructure", ls == null || ls.isJsonNull() ? "" : ls.isJsonPrimitive() ? ls.getAsString() : ls.toString(),
                        "headInfoBeanListString", text(it, "headInfoBeanListString")));
            }
        posts.put(p.id, p);
        // Each follower of the author gets an action 4 message, which notify skips for followers
        // who unregistered.
        for (Map.Entry<Integer, Set<Integer>> f : following.entrySet())
            if (f.getValue().contains(uid)) notify(f.getKey(), 4, p.id, uid, p.intro);
        return Reply.ok(p.id);
    }

    private static String text(JsonObject o, String k) {
        // A missing key or JSON null gives an empty string.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private Object like(Req r, boolean like) {
        return authed(r, u -> {
            Post p = posts.get(r.integer("compositionId", -1));
            if (p == null) return Reply.err(BAD_REQUEST, "No such composition");
            // Likes are a set, so repeating a like or an unlike changes nothing; the reply is the
            // count after the change.
            if (like) p.likes.add(u.id);
            else p.likes.remove(u.id);
            return Reply.ok(p.likes.size());
        });
    }

    /** Adds a comment on a composition, or a reply to a comment; a reply's thread is its top comment. */
    private Object comment(Req r, User u, Post p, Comment to) {
        if (p == null) return Reply.err(BAD_REQUEST, "No such composition");
        String content = r.str("content").trim();
        if (content.isEmpty()) return Reply.err(BAD_REQUEST, "Empty comment");
        // A block in either direction between the commenter and the post's author refuses the
        // comment with code -40000.
        if (hidden(u, p.userId)) return Reply.err(-40000, "Blocked");
        Comment c = new Comment();
        c.id = nextId++;
        c.postId = p.id;
        c.userId = u.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        if (to != null) {
            // A reply to a reply joins the top comment's thread: answering comment 12 whose
            // parentId is 10 gives parentId 10, with toUserId the author of comment 12.
            c.parentId = to.parentId != 0 ? to.parentId : to.id;
            c.toUserId = to.userId;
        }
        comments.put(c.id, c);
        // A top comment notifies the post's author (action 1); a reply notifies the author of the
        // comment answered (action 2).
        if (to == null) notify(p.userId, 1, p.id, u.id, content);
        else notify(to.userId, 2, p.id, u.id, content);
        return Reply.ok(c.id);
    }

    private Map<String, Object> commentJson(String base, Comment c) {
        int replies = (int) comments.values().stream().filter(x -> x.parentId == c.id).count();
        // commentId carries the parent id; a reply's commentCount is always 0, since replies never
        // become parents.
        return m("id", c.id, "compositionId", c.postId, "commentId", c.parentId, "content", c.content, "fromUser", brief(base, users.get(c.userId)),
                "toUser", c.parentId == 0 ? null : brief(base, users.get(c.toUserId)), "createTimeUtc", c.time, "commentCount", replies);
    }

    /** Leaves a message for a user unless it is their own action or they switched that kind off. */
    private void notify(int to, int actionId, int objectId, int sender, String text) {
        User u = users.get(to);
        // operatingswitcher only sets actions 1 to 3, so action 4 stays on by default.
        if (u == null || to == sender || !u.switches.getOrDefault(actionId, true)) return;
        Message x = new Message();
        x.id = nextId++;
        x.toUserId = to;
        x.actionId = actionId;
        x.objectId = objectId;
        x.senderId = sender;
        x.text = text;
        x.time = System.currentTimeMillis();
        messages.add(x);
    }

    // ---- follows, blocks, subscriptions, favourites

    private void registerRelations(Map<String, Function<Req, Object>> routes) {
        routes.put("api/relationship/follow", r -> authed(r, u -> {
            int t = r.integer("targetUserId", -1);
            // The target must exist and differ from the asker.
            if (!users.containsKey(t) || t == u.id) return Reply.err(BAD_REQUEST, "Cannot follow that user");
            if (hidden(u, t)) return Reply.err(BAD_REQUEST, "Blocked");
            // The limit is checked before the add, so at MAX_FOLLOWING followings even a user
            // already followed gets FOLLOW_LIMIT.
            if (set(following, u.id).size() >= MAX_FOLLOWING) return Reply.err(FOLLOW_LIMIT, "Following limit reached");
            // add is true only for a new follow, so following again sends no second message.
            if (set(following, u.id).add(t)) notify(t, 3, u.id, u.id, "");
            return Reply.ok(relation(u.id, t));
        }));
        routes.put("api/relationship/cancelfollow", r -> authed(r, u -> {
            int t = r.integer("targetUserId", -1);
            set(following, u.id).remove(t);
            return Reply.ok(relation(u.id, t));
        }));
        routes.put("api/relationship/getrelationships", r -> authed(r, u -> {
            List<Object> out = new ArrayList<>();
            // One relationship entry per asked id, in the order asked.
            for (int id : r.ids("userIds")) out.add(relation(u.id, id));
            return Reply.ok(out);
        }));
        routes.put("api/relationship/getfollowings", r -> follows(r, true));
        routes.put("api/relationship/getfollowers", r -> follows(r, false));
        // The block routes read "userid" in lower case, not "userId".
        routes.put("api/blocklist/existsuserblocklist", r -> authed(r, u -> Reply.ok(blockState(u.id, r.integer("userid", -1)))));
        routes.put("api/blocklist/adduserblocklist", r -> authed(r, u -> {
            int t = r.integer("userid", -1);
            // A block also removes any follow in either direction; unblocking later does not
            // restore it.
            if (!users.containsKey(t) || t == u.id) return Reply.err(BAD_REQUEST, "Cannot block that user");
            set(blocked, u.id).add(t);
            set(following, u.id).remove(t);
            set(following, t).remove(u.id);
            return Reply.ok(blockState(u.id, t));
        }));
        routes.put("api/blocklist/removeuserblocklist", r -> authed(r, u -> {
            int t = r.integer("userid", -1);
            set(blocked, u.id).remove(t);
            return Reply.ok(blockState(u.id, t));
        }));
        routes.put("api/blocklist/getuserblocklist", r -> {
            User u = byToken(r);
            // The signed-in user wins; without a valid token the userId parameter is used, with no
            // sign-in required.
            int id = u != null ? u.id : r.integer("userId", -1);
            List<Object> out = new ArrayList<>();
            for (int t : set(blocked, id)) if (users.containsKey(t)) out.add(brief(r.base, users.get(t)));
            return Reply.ok(page(out, r));
        });
        routes.put("api/subscription/existsuser", r -> authed(r, u -> Reply.ok(set(subscribed, u.id).contains(r.integer("userid", -1)) ? 1 : 0)));
        routes.put("api/subscription/adduser", r -> authed(r, u -> {
            int t = r.integer("userid", -1);
            if (!users.containsKey(t)) return Reply.err(BAD_REQUEST, "No such user");
            set(subscribed, u.id).add(t);
            return Reply.ok(1);
        }));
        routes.put("api/subscription/removeuser", r -> authed(r, u -> {
            set(subscribed, u.id).remove(r.integer("userid", -1));
            return Reply.ok(0);
        }));
        routes.put("api/favorite/addcaricature", r -> authed(r, u -> favourite(r, u, 1)));
        routes.put("api/favorite/addemotion", r -> authed(r, u -> favourite(r, u, 2)));
        routes.put("api/favorite/removefavorite", r -> authed(r, u -> {
            // Removes the code whichever kind it was filed under.
            Integer gone = favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).remove(r.str("resourceCode"));
            return gone == null ? Reply.err(BAD_REQUEST, "Not a favourite") : Reply.ok(null);
        }));
        routes.put("api/favorite/getcaricaturefavorites", r -> authed(r, u -> Reply.ok(favourites(r, u, 1))));
        routes.put("api/favorite/getemoticonfavorites", r -> authed(r, u -> Reply.ok(favourites(r, u, 2))));
    }

    private Map<String, Object> relation(int me, int other) {
        // Both bits can be set: when each user follows the other, the relationship is 1 | 4 = 5.
        int rel = (set(following, me).contains(other) ? FOLLOWING : 0) | (set(following, other).contains(me) ? FOLLOWED_BY : 0);
        return m("userId", other, "targetUserId", other, "relationship", rel);
    }

    /** 0 none, 1 the asker blocks the other, 2 the other blocks the asker, 3 both. */
    private int blockState(int me, int other) {
        // E.g. when only the other user blocks the asker, the result is 2.
        return (set(blocked, me).contains(other) ? 1 : 0) | (set(blocked, other).contains(me) ? 2 : 0);
    }

    /** A page of a user's followings or followers, each with its relationship to the asker (when signed in). */
    private Object follows(Req r, boolean followings) {
        int id = r.integer("userId", -1);
        if (!users.containsKey(id)) return Reply.err(BAD_REQUEST, "No such user");
        User viewer = byToken(r);
        List<Integer> ids = new ArrayList<>();
        // Followings keep the order followed; followers come from scanning every user's set, in
        // the following map's iteration order.
        if (followings) ids.addAll(set(following, id));
        else for (Map.Entry<Integer, Set<Integer>> e : following.entrySet()) if (e.getValue().contains(id)) ids.add(e.getKey());
        List<Object> out = new ArrayList<>();
        for (int t : ids) {
            if (!users.containsKey(t)) continue;
            Map<String, Object> item = brief(r.base, users.get(t));
            // An anonymous asker gets relationship 0 for everyone.
            item.put("relationship", viewer == null ? 0 : relation(viewer.id, t).get("relationship"));
            out.add(item);
        }
        return Reply.ok(page(out, r));
    }

    /** Kept as the kind the app files it under (a GIF sticker goes with the caricatures), whatever the resource's type. */
    private Object favourite(Req r, User u, int type) {
        JsonObject res = server.catalog.resource(r.str("resourceCode"));
        if (res == null) return Reply.err(BAD_REQUEST, "No such resource");
        // Keyed by the catalog's code, so adding a code again replaces its kind: an emotion added
        // after a caricature moves it to the emotion list.
        favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(res.get("code").getAsString(), type);
        return Reply.ok(null);
    }

    private List<Object> favourites(Req r, User u, int type) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : favourites.getOrDefault(u.id, Map.of()).entrySet())
            if (e.getValue() == type) out.add(server.catalog.resourceJson(r.base, server.catalog.resource(e.getKey())));
        return out;
    }
}
