/*
 * Holds the eight values a session is built from, stored as given. The two maps are untyped and
 * kept by reference, so later changes to them show through.
 */
package unnamed;

import java.util.Map;

/** A session, built by ShareHelper.createSession from the eight parts it is given. */
public final class Session {
    public final RequestScope scope;
    public final PoolHandle pool;
    /**
     * Taken as is; nothing here checks its range.
     */
    public final int limit;
    public final Map<?, ?> map;
    public final Map<?, ?> map1;
    public final Resolver resolver;
    public final Scheduler scheduler;
    public final boolean active;

    public Session(RequestScope scope, PoolHandle pool, int limit, Map<?, ?> map, Map<?, ?> map1,
                   Resolver resolver, Scheduler scheduler, boolean active) {
        this.scope = scope;
        this.pool = pool;
        this.limit = limit;
        this.map = map;
        this.map1 = map1;
        this.resolver = resolver;
        this.scheduler = scheduler;
        this.active = active;
    }
}
