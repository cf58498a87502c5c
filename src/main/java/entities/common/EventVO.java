/*
 * An immutable event record, serialized with Jackson. Each new instance stamps its own creation
 * time and a random UUID. Equality and hashing follow only the eventId, while ordering follows
 * only the timestamp, so lists of events sort by age.
 */
package entities.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import org.joda.time.DateTime;

public class EventVO implements Comparable<EventVO> {


    @JsonProperty
    private final String title;

    @JsonProperty
    private final String description;

    @JsonProperty
    private final String pictureUrl;


    //TimeStamp is designed as a key to order the Event List
    @JsonProperty
    private final long timeStamp;

    @JsonProperty
    private final String eventId;

    @JsonCreator
    public EventVO(
            @JsonProperty("title") String title,
            @JsonProperty("description") String description,
            @JsonProperty("pictureUrl") String pictureUrl
    ) {
        this.title = title;
        this.description = description;
        this.pictureUrl = pictureUrl;
        // Wall-clock milliseconds at construction, so two events built in the same millisecond
        // carry equal timestamps.
        this.timeStamp = DateTime.now().getMillis();
        // The random id is all that equals and hashCode use, so two events with identical text are
        // still distinct.
        this.eventId = UUID.randomUUID().toString();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventVO eventVO = (EventVO) o;

        if (!eventId.equals(eventVO.eventId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return eventId.hashCode();
    }

    @Override
    public int compareTo(EventVO o) {
        // Ascending by creation time, oldest first. Events from the same millisecond compare as 0
        // whatever their eventIds are.
        if (this.timeStamp == o.timeStamp) {
            return 0;
        } else if (this.timeStamp > o.timeStamp) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "EventVO{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", timeStamp=" + timeStamp +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
