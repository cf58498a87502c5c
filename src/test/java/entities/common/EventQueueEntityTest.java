/*
 * Checks against the store that two events added one after another to a fresh queue come back in
 * the order they were added and keep their own time stamps after the JSON round trip.
 */
package entities.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

public class EventQueueEntityTest {

    @Test
    public void storedQueueKeepsEveryEventInOrderWithItsStampAndId() throws Exception {
        Duration timeout = Duration.create(10, "seconds");
        // A random id gives each run an empty queue, so only these two events are counted.
        String id = UUID.randomUUID().toString();
        EventVO first = new EventVO("first", "a", "pictureUrl");
        EventVO second = new EventVO("second", "b", "pictureUrl");

        Await.result(EventQueueEntity.addEvent(id, first, null), timeout);
        Await.result(EventQueueEntity.addEvent(id, second, null), timeout);

        List<EventVO> events = Await.result(EventQueueEntity.fetch(id), timeout).getEvents();
        assertEquals(Arrays.asList(first, second), events);
        assertEquals(first.getTimeStamp(), events.get(0).getTimeStamp());
        assertEquals(second.getTimeStamp(), events.get(1).getTimeStamp());
    }
}
