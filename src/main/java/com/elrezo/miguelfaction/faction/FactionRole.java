/*
 * Member ranks; declaration order sets member-list sorting, owner first.
 */
package com.elrezo.miguelfaction.faction;

public enum FactionRole {
    OWNER,
    OFFICER,
    MEMBER,
    RECRUIT
}
