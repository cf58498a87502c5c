package riak;

/*
 * Stand-in for the Riak key-value server and its client, which can't be had here: text values
 * are kept in memory by bucket and key, and every future runs on a daemon execution context.
 */

import akka.dispatch.ExecutionContexts;
import akka.dispatch.Futures;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;

public class Riak {

    /**
     * Values live only in this process and vanish when it exits, unlike a Riak server, which keeps
     * them durably and shares them between clients.
     */
    private static final Map<String, Map<String, String>> buckets = new ConcurrentHashMap<String, Map<String, String>>();

    public static ExecutionContext getExecutionContext() {
        return ExecutionContexts.global();
    }

    /**
     * Yields the value stored under the bucket and key, or null when none is stored.
     */
    public static Future<String> fetch(final String bucket, final String key) {
        return Futures.future(new Callable<String>() {
            @Override
            public String call() {
                Map<String, String> values = buckets.get(bucket);
                return values == null ? null : values.get(key);
            }
        }, getExecutionContext());
    }

    /**
     * Stores the value under the bucket and key, replacing any earlier one, and yields it.
     */
    public static Future<String> store(final String bucket, final String key, final String value) {
        return Futures.future(new Callable<String>() {
            @Override
            public String call() {
                buckets.computeIfAbsent(bucket, name -> new ConcurrentHashMap<String, String>()).put(key, value);
                return value;
            }
        }, getExecutionContext());
    }
}
