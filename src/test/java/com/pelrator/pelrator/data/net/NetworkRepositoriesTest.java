/*
 * Runs the app's REST repositories together against the server. All of them share one Retrofit
 * instance and one AppPreferences, so the token that auth stores after register or login is what
 * the later user, dictionary and card calls send. The first test walks one account through login,
 * user data, languages, dictionaries, card fetches and a two-step sync-up. It then logs in again
 * and reads the result. The second test checks the status codes and message for a taken email and
 * for a wrong password.
 */
package com.pelrator.pelrator.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.util.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/**
 * The app's REST repositories, joined as DataModule joins them, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class NetworkRepositoriesTest {
    /**
     * JUnit builds a new instance for each test method, so these initializers give every test its
     * own preferences and clients.
     */
    private final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
    private final ApiConnection api = new ApiConnection(preferences);
    private final AuthApiRepository auth = new AuthApiRepository(api.getRetrofit().create(AuthApi.class), preferences);
    private final UserApiRepository users = new UserApiRepository(api.getRetrofit().create(UserApi.class), preferences);
    private final LanguageApiRepository languages = new LanguageApiRepository(api.getRetrofit().create(LanguageApi.class));
    private final DictionaryApiRepository dictionaries = new DictionaryApiRepository(api.getRetrofit().create(DictionaryApi.class), preferences);
    private final CardApiRepository cards = new CardApiRepository(api.getRetrofit().create(CardApi.class));

    /**
     * A linear search by code. Calling equals on the wanted code means a dictionary with a null
     * code is skipped rather than failing, and a missing code fails the test.
     */
    private static Dictionary withCode(List<Dictionary> list, String code) {
        for (Dictionary d : list) {
            if (code.equals(d.getCode())) {
                return d;
            }
        }
        throw new AssertionError("no dictionary " + code);
    }

    /**
     * Returns the HttpException the call throws. Any other exception propagates unchanged, and a
     * call that throws nothing fails the test.
     */
    private static HttpException httpError(Runnable call) {
        try {
            call.run();
        } catch (HttpException e) {
            return e;
        }
        throw new AssertionError("no HTTP error");
    }

    @Test
    public void accountLanguagesDictionariesCardsAndSyncUp() throws Exception {
        String email = "net.chain@example.com";
        auth.register("Net", "Chain", email, "secret1").blockingAwait();
        // Clearing the token makes the login below the only source of the token captured next.
        preferences.setToken(null);
        auth.login(email, "secret1").blockingAwait();
        String firstToken = preferences.getToken();

        User user = users.getUser().blockingGet();
        assertEquals("Net", user.getFirstName());
        assertEquals(email, user.getEmail());
        // -1 here means the account has no native language set yet.
        assertEquals(-1, user.getNativeLanguageId());
        // A user, study language and all, can be put in an intent.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(user);

        List<Language> all = languages.getLanguages().blockingGet();
        assertEquals("eng", all.get(0).getIso3Code());

        // The level is stored before the fetch; the dictionary repository holds these same
        // preferences.
        preferences.setLanguageLevel(3);
        List<Dictionary> pair = dictionaries.getDictionaries(1, 2).blockingGet();
        Dictionary active = withCode(pair, Dictionary.Companion.getCODE_ACTIVE());
        Dictionary studied = withCode(pair, Dictionary.Companion.getCODE_STUDIED());
        Dictionary basic = withCode(pair, "eng_deu_basic");
        Dictionary travel = withCode(pair, "eng_deu_travel");
        assertEquals(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY(), active.getDictionaryType());
        assertEquals(Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY(), basic.getDictionaryType());
        assertEquals(Dictionary.Companion.getTYPE_AUTO_LEARNING_DEFAULT_DICTIONARY(), travel.getDictionaryType());
        assertTrue(travel.isPremium());

        List<Card> free = cards.getCards(basic.getId(), basic.getCode(), "eng", "deu").blockingGet();
        assertEquals(10, free.size());
        assertEquals(basic.getId(), free.get(0).getDictionaryId());
        // This account gets the ten cards of the free dictionary, but the premium dictionary's
        // cards are refused with 403.
        assertEquals(403, httpError(() -> cards.getCards(travel.getId(), travel.getCode(), "eng", "deu").blockingGet()).code());

        long now = System.currentTimeMillis();
        CardAction create = new CardAction("net-card-1", active.getId(), "die Katze", "cat", null, null, "", now, CardAction.ACTION_CREATE);
        // Same card id as the create, stamped 1 ms later, so the server applies create and then
        // move. The card ends in studied, and active is left empty.
        CardAction study = new CardAction("net-card-1", active.getId(), "die Katze", "cat", null, null, "", now + 1, CardAction.ACTION_MOVE_TO_STUDIED);
        cards.syncUp(new SyncUpCardsRequest(0, Arrays.asList(create, study))).blockingGet();

        auth.login(email, "secret1").blockingAwait();
        // A second login yields a new token, and the card calls below work with it.
        assertFalse(firstToken.equals(preferences.getToken()));
        List<Card> inStudied = cards.getCards(studied.getId(), studied.getCode(), "eng", "deu").blockingGet();
        assertEquals(1, inStudied.size());
        assertEquals("die Katze", inStudied.get(0).getWord());
        assertEquals("cat", inStudied.get(0).getTranslation());
        assertTrue(cards.getCards(active.getId(), active.getCode(), "eng", "deu").blockingGet().isEmpty());
        // An empty sync-up still returns the server's changes. The card created above is reported
        // under the studied dictionary id, its state after both actions.
        SyncUpResponse changes = cards.syncUp(new SyncUpCardsRequest(0, Collections.emptyList())).blockingGet();
        assertEquals(studied.getId(), changes.getCreatedCards().get(0).getDictionaryId());
    }

    @Test
    public void takenEmailAndWrongPasswordAreRefused() throws Exception {
        String email = "net.taken@example.com";
        auth.register("Ann", "Lee", email, "secret1").blockingAwait();

        HttpException taken = httpError(() -> auth.register("Bob", "Lee", email, "other1").blockingAwait());
        assertEquals(403, taken.code());
        // The error body is plain JSON, parsed here with a default Gson instance; string() reads
        // the body once.
        MessageResponse body = new Gson().fromJson(taken.response().errorBody().string(), MessageResponse.class);
        assertEquals("EMAIL.TAKEN", body.getMessage());

        preferences.setToken(null);
        assertEquals(401, httpError(() -> auth.login(email, "wrong1").blockingAwait()).code());
        // A refused login stores no token: it stays null or empty after the cleared one.
        assertTrue(preferences.getToken() == null || preferences.getToken().isEmpty());
    }
}
