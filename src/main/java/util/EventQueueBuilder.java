/*
 * Turns an account's MAIN context score into events on the account's event queue. welcome queues
 * one event carrying the current score. compare diffs the MAIN score between an old and a new
 * account and queues an increase or decrease event only when it moved by at least one point. Both
 * methods compute on the Riak execution context, append through EventQueueEntity.addEvent, and
 * resolve to the account itself rather than the queue. A JAMon monitor times each chain from start
 * to completion.
 */
package util;

import akka.dispatch.Futures;
import akka.dispatch.Mapper;
import akka.dispatch.OnComplete;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;

import constants.Contexts;
import constants.EventCollection;

import entities.common.ContextVO;
import entities.common.EventQueueEntity;
import entities.common.EventVO;
import entities.common.Level3DNAAccountEntity;

import identity.Token;

import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import riak.Riak;

import scala.concurrent.Future;

public class EventQueueBuilder {

    private static final Logger logger = LoggerFactory.getLogger(EventQueueBuilder.class);

    /**
     * Builds the welcome event from the MAIN context score, appends it to the account's queue,
     * then yields the same account. The monitor stops whether the chain succeeds or fails.
     * Without a MAIN context it queues nothing and still yields the account.
     */
    public static Future<Level3DNAAccountEntity> welcome(final Level3DNAAccountEntity dnaAccountEntity, final Token token) {
        logger.info("welcome() : start");

        // Started before any future is created, so the measured time covers the computation, the
        // queue append and the scheduling between them.
        final Monitor monitor = MonitorFactory.start("DATA: EventQueueBuilder.welcome");

        Future<EventVO> constructEvent = Futures.future(new Callable<EventVO>() {
            @Override
            public EventVO call() throws Exception {

                // Runs on the Riak execution context, not on the caller's thread.
                ContextVO finalMainContext = findMainContext(dnaAccountEntity.getDnaContexts());
                if (finalMainContext == null) {
                    // A null result is the signal that the flatMap below reads as "nothing to
                    // queue".
                    return null;
                }

                EventCollection eventCollection = EventCollection.WELCOME;

                return new EventVO(
                        eventCollection.getTitle(),
                        eventCollection.getDescription(finalMainContext.getScore()),
                        eventCollection.getPictureUrl()
                );
            }

        }, Riak.getExecutionContext());

        return constructEvent.flatMap(new Mapper<EventVO, Future<Level3DNAAccountEntity>>() {
            @Override
            public Future<Level3DNAAccountEntity> apply(EventVO event) {
                if (event == null) {
                    return Futures.successful(dnaAccountEntity);
                }
                // The queue that addEvent returns is discarded; the chain yields the account once
                // the append completes, and a failed append fails the returned future.
                return EventQueueEntity.addEvent(dnaAccountEntity.getLevel3DNAAccountId(), event, token).flatMap(new Mapper<EventQueueEntity, Future<Level3DNAAccountEntity>>() {
                    @Override
                    public Future<Level3DNAAccountEntity> apply(EventQueueEntity eventQueue) {
                        return Futures.successful(dnaAccountEntity);
                    }
                }, Riak.getExecutionContext());
            }
        }, Riak.getExecutionContext()).andThen(new OnComplete<Level3DNAAccountEntity>() {
            @Override
            public void onComplete(Throwable throwable, Level3DNAAccountEntity dnaAccountEntity) throws Throwable {
                // andThen runs this on success and failure alike and passes the original result
                // through unchanged.
                monitor.stop();
            }
        }, Riak.getExecutionContext());
    }

    /**
     * Resolves to newOne. It first queues an event only when the MAIN score changed by a full
     * point or more between old and newOne; the monitor stops whatever the outcome.
     */
    public static Future<Level3DNAAccountEntity> compare(final Level3DNAAccountEntity old, final Level3DNAAccountEntity newOne, final Token token) {
        logger.info("compare() : start");

        final Monitor monitor = MonitorFactory.start("DATA: EventQueueBuilder.compare");

        Future<Double> scoreChangeFuture = Futures.future(new Callable<Double>() {
            @Override
            public Double call() throws Exception {

                Set<ContextVO> oldContexts = old.getDnaContexts();
                Set<ContextVO> newContexts = newOne.getDnaContexts();

                ContextVO oldMainContext = findMainContext(oldContexts);
                ContextVO newMainContext = findMainContext(newContexts);

                // If either account lacks a MAIN context, the change counts as 0 and no event is
                // queued.
                if (oldMainContext != null && newMainContext != null) {

                    // Example: old 10.0 and new 12.5 give 2.5, an increase; old 10.0 and new 9.5
                    // give -0.5, which falls between the thresholds and queues nothing.
                    return newMainContext.getScore() - oldMainContext.getScore();

                }

                return 0D;
            }
        }, Riak.getExecutionContext());

        return scoreChangeFuture.flatMap(new Mapper<Double, Future<Level3DNAAccountEntity>>() {
            @Override
            public Future<Level3DNAAccountEntity> apply(Double scoreChange) {

                EventCollection eventCollection = null;

                // A change of exactly 1.0 or -1.0 qualifies. Anything strictly between them leaves
                // eventCollection null.
                if (scoreChange >= 1D) {
                    eventCollection = EventCollection.INCREASE_OWN_SCORE;
                } else if (scoreChange <= -1D) {
                    eventCollection = EventCollection.DECREASE_OWN_SCORE;
                }

                // The description shows the new score, not the change. A MAIN score of -4 reads
                // "Your score has gone to 4.0", because getDescription drops the sign.
                ContextVO finalMainContext = findMainContext(newOne.getDnaContexts());

                if (eventCollection != null && finalMainContext != null) {

                    EventVO event = new EventVO(
                            eventCollection.getTitle(),
                            eventCollection.getDescription(finalMainContext.getScore()),
                            eventCollection.getPictureUrl()
                    );

                    return EventQueueEntity.addEvent(newOne.getLevel3DNAAccountId(), event, token).flatMap(new Mapper<EventQueueEntity, Future<Level3DNAAccountEntity>>() {
                        @Override
                        public Future<Level3DNAAccountEntity> apply(EventQueueEntity eventQueue) {
                            return Futures.successful(newOne);
                        }
                    }, Riak.getExecutionContext());

                }

                // Reached when the change is under a point, or when newOne has no MAIN context.
                return Futures.successful(newOne);
            }
        }, Riak.getExecutionContext()).andThen(new OnComplete<Level3DNAAccountEntity>() {
            @Override
            public void onComplete(Throwable throwable, Level3DNAAccountEntity level3DNAAccountEntity) throws Throwable {
                monitor.stop();
            }
        }, Riak.getExecutionContext());

    }

    /**
     * A linear scan that returns the first context whose name equals the MAIN constant's name, or
     * null when none matches or the set is empty.
     */
    private static ContextVO findMainContext(Set<ContextVO> contexts) {
        for (ContextVO eachContext : contexts) {
            if (eachContext.getContextName().equals(Contexts.MAIN.name())) {
                return eachContext;
            }
        }
        return null;
    }

}
