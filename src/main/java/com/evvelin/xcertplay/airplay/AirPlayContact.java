/*
 * Immutable value holding a contact id, an x/y position and a down flag. It has value-based
 * equality and hashing, a masked copy helper and a readable toString.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;

public final class AirPlayContact {
    public final int contactId;
    public final boolean down;
    public final double posX;
    public final double posY;

    public AirPlayContact(int contactId, double posX, double posY, boolean down) {
        this.contactId = contactId;
        this.posX = posX;
        this.posY = posY;
        this.down = down;
    }

    /**
     * Each mask bit keeps one field from the source: 1 for id, 2 for x, 4 for y, 8 for down. There
     * is no down parameter, so without bit 8 the copy's down is false. Example: mask 14 keeps x, y
     * and down and takes the given id.
     */
    public static AirPlayContact copy$default(AirPlayContact airPlayContact, int contactId, double posX, double posY, int mask) {
        if ((mask & 1) != 0) {
            contactId = airPlayContact.contactId;
        }
        if ((mask & 2) != 0) {
            posX = airPlayContact.posX;
        }
        if ((mask & 4) != 0) {
            posY = airPlayContact.posY;
        }
        boolean down = false;
        if ((mask & 8) != 0) {
            down = airPlayContact.down;
        }
        return new AirPlayContact(contactId, posX, posY, down);
    }

    @Override
    public final String toString() {
        int id = this.contactId;
        double x = this.posX;
        double y = this.posY;
        boolean isDown = this.down;
        StringBuilder sb = new StringBuilder("AirPlayContact(id=");
        sb.append(id);
        sb.append(", x=");
        sb.append(x);
        sb.append(", y=");
        sb.append(y);
        sb.append(", down=");
        return LogFormat.finish(sb, isDown, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AirPlayContact)) {
            return false;
        }
        AirPlayContact airPlayContact = (AirPlayContact) obj;
        if (this.contactId != airPlayContact.contactId) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal objects hash alike.
        if (Double.compare(this.posX, airPlayContact.posX) != 0) {
            return false;
        }
        return Double.compare(this.posY, airPlayContact.posY) == 0 && this.down == airPlayContact.down;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain over id, x, y and down, in field order.
        int hash = Integer.hashCode(this.contactId) * 31;
        hash = (Double.hashCode(this.posX) + hash) * 31;
        hash = (Double.hashCode(this.posY) + hash) * 31;
        return Boolean.hashCode(this.down) + hash;
    }
}
