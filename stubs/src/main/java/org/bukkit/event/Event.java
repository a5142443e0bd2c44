// Stand-in for Paper's API 1.20.4: the base of all events.
package org.bukkit.event;

public abstract class Event {
}
