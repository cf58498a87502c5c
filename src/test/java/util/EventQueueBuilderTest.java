/*
 * Drives EventQueueBuilder.welcome and compare with freshly built accounts, then reads the
 * account's queue through EventQueueEntity.fetch to check what was stored. Each test uses a random
 * id, so queues from other tests never mix in, and every future is awaited with a ten second
 * limit. Every account also carries a SPORT context, so the tests also show that a SPORT score
 * alone never produces an event.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import constants.Contexts;

import entities.common.ContextVO;
import entities.common.EventQueueEntity;
import entities.common.EventVO;
import entities.common.Level3DNAAccountEntity;

import identity.Token;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

import scala.concurrent.Await;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

public class EventQueueBuilderTest {

    private static final Duration TIMEOUT = Duration.create(10, "seconds");

    private final Token token = new Token();

    private static Level3DNAAccountEntity account(String id, String contextName, double score) {
        Set<ContextVO> contexts = new HashSet<ContextVO>();
        contexts.add(new ContextVO(contextName, score));
        contexts.add(new ContextVO("SPORT", 7D));
        return new Level3DNAAccountEntity(id, contexts);
    }

    private static <T> T await(Future<T> future) throws Exception {
        return Await.result(future, TIMEOUT);
    }

    private static List<EventVO> storedEvents(String id) throws Exception {
        return await(EventQueueEntity.fetch(id)).getEvents();
    }

    /**
     * Fails if the queue holds zero or several events, then matches the title, the description and
     * the fixed "pictureUrl" text of that single event.
     */
    private static void assertOneEvent(String id, String title, String description) throws Exception {
        List<EventVO> events = storedEvents(id);
        assertEquals(1, events.size());
        assertEquals(title, events.get(0).getTitle());
        assertEquals(description, events.get(0).getDescription());
        assertEquals("pictureUrl", events.get(0).getPictureUrl());
    }

    @Test
    public void welcomeQueuesTheMainScoreAndYieldsTheAccount() throws Exception {
        String id = UUID.randomUUID().toString();
        Level3DNAAccountEntity account = account(id, Contexts.MAIN.name(), 12D);

        // assertSame checks that welcome yields the very account passed in, not a copy.
        assertSame(account, await(EventQueueBuilder.welcome(account, token)));
        assertOneEvent(id, "Welcome", "Your score is 12.0");
    }

    @Test
    public void welcomeQueuesNothingWithoutMainAndYieldsTheAccount() throws Exception {
        String id = UUID.randomUUID().toString();
        Level3DNAAccountEntity account = account(id, "OTHER", 12D);

        assertSame(account, await(EventQueueBuilder.welcome(account, token)));
        assertTrue(storedEvents(id).isEmpty());
    }

    @Test
    public void compareQueuesAnIncreaseWithTheNewScore() throws Exception {
        String id = UUID.randomUUID().toString();
        Level3DNAAccountEntity newOne = account(id, Contexts.MAIN.name(), 12D);

        // compare must yield the new account, which is what lets a caller chain the next
        // comparison from its result.
        assertSame(newOne, await(EventQueueBuilder.compare(account(id, Contexts.MAIN.name(), 10D), newOne, token)));
        assertOneEvent(id, "Your influence increases", "You score has reached 12.0");
    }

    @Test
    public void compareQueuesADecreaseWithoutTheSign() throws Exception {
        String id = UUID.randomUUID().toString();
        Level3DNAAccountEntity newOne = account(id, Contexts.MAIN.name(), -3.5D);

        // Going from 2 to -3.5 is a decrease, and the expected text shows the score without its
        // minus sign, as 3.5.
        assertSame(newOne, await(EventQueueBuilder.compare(account(id, Contexts.MAIN.name(), 2D), newOne, token)));
        assertOneEvent(id, "Your influence decreases", "Your score has gone to 3.5");
    }

    @Test
    public void compareQueuesNothingBelowOneOrWithoutMain() throws Exception {
        String id = UUID.randomUUID().toString();
        Level3DNAAccountEntity newOne = account(id, Contexts.MAIN.name(), 10.5D);

        // A change of 0.5, from 10 to 10.5, is expected to queue nothing. The second call has no
        // MAIN score in the old account, so it must also queue nothing while still yielding the
        // new account.
        assertSame(newOne, await(EventQueueBuilder.compare(account(id, Contexts.MAIN.name(), 10D), newOne, token)));
        assertSame(newOne, await(EventQueueBuilder.compare(account(id, "OTHER", 1D), newOne, token)));
        assertTrue(storedEvents(id).isEmpty());
    }
}
