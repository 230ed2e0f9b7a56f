/*
 * Refuses a repeat award for the same key at the same or the next game tick, and remembers each
 * key's last award time.
 */
package net.zennovia.cropxp.gameplay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HarvestDeduplicator {
	private final Map<String, Long> lastAwards = new HashMap<>();

	public synchronized boolean claim(final String key, final long gameTime) {
		final Long previous = this.lastAwards.get(key);
		// An award recorded at tick 100 blocks ticks 100 and 101, but not 102 or 99.
		if (previous != null && gameTime >= previous && gameTime - previous <= 1L) {
			return false;
		}

		this.lastAwards.put(key, gameTime);
		// Past 256 keys, entries older than 20 ticks or later than the current time are dropped.
		if (this.lastAwards.size() > 256) {
			final Iterator<Map.Entry<String, Long>> iterator = this.lastAwards.entrySet().iterator();
			while (iterator.hasNext()) {
				final long recordedTime = iterator.next().getValue();
				if (recordedTime <= gameTime && gameTime - recordedTime <= 20L) {
					continue;
				}

				iterator.remove();
			}
		}

		return true;
	}

	public synchronized void clear() {
		this.lastAwards.clear();
	}
}
