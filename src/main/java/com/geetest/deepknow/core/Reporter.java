package com.geetest.deepknow.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues payloads and hands them to the risk service in batches; urgent ones go at once.
 */
public class Reporter {
    private final List<String> queue = new ArrayList<>();

    public synchronized void report(String payload) {
        queue.add(payload);
    }

    public void reportImmediately(String payload) {
        List<String> one = new ArrayList<>();
        one.add(payload);
        RiskService.deliver(one);
    }

    public void flush() {
        List<String> batch;
        synchronized (this) {
            if (queue.isEmpty()) return;
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        RiskService.deliver(batch);
    }
}
