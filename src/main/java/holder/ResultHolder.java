/*
 * One mutable flag that a task and its callback both reference; it is false until a task sets it.
 */
package holder;

/**
 * One result shared by a background task and the callback that runs after it: whether the addon
 * is a favorite.
 */
public final class ResultHolder {
    public boolean value;
}
