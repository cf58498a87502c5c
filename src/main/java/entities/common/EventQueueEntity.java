/*
 * Keeps each account's event list as one JSON text in the eventQueue bucket, keyed by the account
 * id. fetch turns the stored text back into an entity, or gives an empty queue when nothing is
 * stored. addEvent builds on fetch: it adds the event to a copy of the list, sorts it, writes the
 * whole list back and yields the new queue once the store finishes. Both run their steps on Riak's
 * execution context.
 */
package entities.common;

import akka.dispatch.Mapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import identity.Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import riak.Riak;

import scala.concurrent.Future;

/**
 * One account's event queue, stored as JSON under the account id. Events are kept ordered by
 * timeStamp, oldest first; events of the same millisecond all stay.
 */
public class EventQueueEntity {

    private static final String BUCKET = "eventQueue";

    /**
     * One mapper is shared by every future; Jackson's ObjectMapper can be reused across threads
     * once configured, and it is never reconfigured here.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @JsonProperty
    private final String level3DNAAccountId;

    @JsonProperty
    private final List<EventVO> events;

    /**
     * Jackson uses this when reading, and fetch and addEvent use it too; the list is kept as
     * passed, so getEvents hands out that same list.
     */
    @JsonCreator
    public EventQueueEntity(
            @JsonProperty("level3DNAAccountId") String level3DNAAccountId,
            @JsonProperty("events") List<EventVO> events
    ) {
        this.level3DNAAccountId = level3DNAAccountId;
        this.events = events;
    }

    public List<EventVO> getEvents() {
        return events;
    }

    /**
     * Reads the account's stored queue, or yields a new empty one when none is stored.
     */
    public static Future<EventQueueEntity> fetch(final String level3DNAAccountId) {
        return Riak.fetch(BUCKET, level3DNAAccountId).map(new Mapper<String, EventQueueEntity>() {
            @Override
            public EventQueueEntity checkedApply(String json) throws Throwable {
                if (json == null) {
                    return new EventQueueEntity(level3DNAAccountId, new ArrayList<EventVO>());
                }
                return MAPPER.readValue(json, EventQueueEntity.class);
            }
        }, Riak.getExecutionContext());
    }

    /**
     * Appends the event to the account's stored queue, stores the queue back and yields it.
     */
    public static Future<EventQueueEntity> addEvent(final String level3DNAAccountId, final EventVO event, Token token) {
        return fetch(level3DNAAccountId).flatMap(new Mapper<EventQueueEntity, Future<EventQueueEntity>>() {
            @Override
            public Future<EventQueueEntity> checkedApply(EventQueueEntity stored) throws Throwable {
                // The copy keeps the list read from the store from being changed in place. Sorting
                // uses EventVO's natural order, and Collections.sort is stable, so an event that
                // ties with an existing one lands after it.
                List<EventVO> events = new ArrayList<EventVO>(stored.getEvents());
                events.add(event);
                Collections.sort(events);

                final EventQueueEntity queue = new EventQueueEntity(level3DNAAccountId, events);

                return Riak.store(BUCKET, level3DNAAccountId, MAPPER.writeValueAsString(queue)).map(new Mapper<String, EventQueueEntity>() {
                    @Override
                    public EventQueueEntity apply(String json) {
                        return queue;
                    }
                }, Riak.getExecutionContext());
            }
        }, Riak.getExecutionContext());
    }
}
