/*
 * Holds an immutable pair of serializable values, so the pair itself can be serialized wherever
 * both of its parts can. Equality compares both parts with null-safe equals, whatever the generic
 * types are. The hash XORs the two part hashes, so a null part hashes as 0 and (a, b) and (b, a)
 * get the same hash code. toString prints both parts separated by a space, with null shown as
 * "null".
 */
package com.syrino.android.app.callbacks;

import java.io.Serializable;
import java.util.Objects;

public class MNPair<F extends Serializable, S extends Serializable> implements Serializable
{
    public final F first;
    public final S second;

    public MNPair(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Lets the compiler infer both type arguments from the values passed in.
     */
    public static <A extends Serializable, B extends Serializable> MNPair<A, B> create(A a, B b)
    {
        return new MNPair<>(a, b);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MNPair))
        {
            return false;
        }
        MNPair p = (MNPair) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public int hashCode()
    {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString()
    {
        return new StringBuilder("MNPair{")
                .append(String.valueOf(first))
                .append(" ")
                .append(String.valueOf(second))
                .append("}")
                .toString();
    }
}
