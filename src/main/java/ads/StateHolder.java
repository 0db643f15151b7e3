/*
 * A mutable int shared by reference, so one holder can be passed around and updated in place.
 */
package ads;

/**
 * A session's state; the object is also the lock that state changes hold.
 */
public final class StateHolder {
    public int value;
}
