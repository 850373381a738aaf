package com.syrino.android.data.json.chat;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;
import com.syrino.android.data.json.PersonTinyData;

/**
 * A member started or stopped typing in a conversation. Written in Java so that the callers may
 * read the user both as a property and through its getter.
 */
public class TypingEventData extends JsonData
{
    @SerializedName("user")
    private PersonTinyData user = new PersonTinyData();

    /** Set from the event's name, not sent in the payload. */
    private transient boolean typing;

    public PersonTinyData getUser()
    {
        return user;
    }

    public boolean isTyping()
    {
        return typing;
    }

    public void setTyping(boolean typing)
    {
        this.typing = typing;
    }

    @Override
    public boolean isEmpty()
    {
        return user.isEmpty();
    }
}
