/*
 * Builds one account per numeric argument, each with that MAIN score and a fixed SPORT score, all
 * under one shared id. The first account goes through welcome, and each later one goes through
 * compare against the account the previous step yielded. Every future is awaited before the next
 * step starts, and then the shared queue is printed.
 */
import constants.Contexts;

import entities.common.ContextVO;
import entities.common.EventQueueEntity;
import entities.common.EventVO;
import entities.common.Level3DNAAccountEntity;

import identity.Token;

import java.util.HashSet;
import java.util.Set;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

import util.EventQueueBuilder;

/**
 * Runs welcome with the first MAIN score given, then compare with each next one, and prints the
 * account's stored events. Example: 10 12 12.5 9
 */
public class EventQueueExample {

    private static final String ACCOUNT_ID = "example-account";

    public static void main(String[] args) throws Exception {
        Duration timeout = Duration.create(10, "seconds");
        Token token = new Token();

        // At least one argument is needed and each must parse as a double, or an
        // ArrayIndexOutOfBoundsException or NumberFormatException stops the run.
        Level3DNAAccountEntity previous = account(Double.parseDouble(args[0]));
        Await.result(EventQueueBuilder.welcome(previous, token), timeout);

        for (int i = 1; i < args.length; i++) {
            Level3DNAAccountEntity next = account(Double.parseDouble(args[i]));
            previous = Await.result(EventQueueBuilder.compare(previous, next, token), timeout);
        }

        for (EventVO event : Await.result(EventQueueEntity.fetch(ACCOUNT_ID), timeout).getEvents()) {
            System.out.println(event);
        }
    }

    private static Level3DNAAccountEntity account(double mainScore) {
        Set<ContextVO> contexts = new HashSet<ContextVO>();
        contexts.add(new ContextVO(Contexts.MAIN.name(), mainScore));
        contexts.add(new ContextVO("SPORT", 3D));
        return new Level3DNAAccountEntity(ACCOUNT_ID, contexts);
    }
}
