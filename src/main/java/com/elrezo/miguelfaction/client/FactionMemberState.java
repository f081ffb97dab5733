/*
 * Turns the dashboard's member strings into mutable name and role entries, and serves
 * case-insensitive name searches over them. Both screens and searches share the same entry
 * objects, so role edits persist for as long as this state object does.
 */
package com.elrezo.miguelfaction.client;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FactionMemberState {
    private final List<MemberEntry> members;

    static final class MemberEntry {
        private final String name;
        private String role;

        private MemberEntry(String name, String role) {
            this.name = name;
            this.role = role;
        }

        String name() {
            return name;
        }

        String role() {
            return role;
        }

        void setRole(String role) {
            this.role = role;
        }
    }

    private FactionMemberState(List<MemberEntry> members) {
        this.members = members;
    }

    static FactionMemberState create(FactionDashboardData dashboard) {
        List<MemberEntry> members = new ArrayList<>();
        // For example, "Steve [OFFICER]" becomes the name "Steve" and the role "Officer", while
        // "Alex" becomes "Alex" with the role "Member".
        for (String member : dashboard.members()) {
            String name = extractName(member);
            String role = extractRole(member);
            members.add(new MemberEntry(name, role));
        }
        return new FactionMemberState(members);
    }

    List<MemberEntry> members() {
        return members;
    }

    List<MemberEntry> filtered(String search) {
        String normalized = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            // A blank or null search returns the backing list itself. Any other search returns a
            // new list that holds the same entries.
            return members;
        }
        return members.stream()
                .filter(member -> member.name().toLowerCase(Locale.ROOT).contains(normalized))
                .toList();
    }

    static String extractName(String value) {
        int index = value.indexOf('[');
        // An index of 0 or less covers both a missing '[' and a leading one. In either case the
        // whole value is returned untrimmed.
        return index <= 0 ? value : value.substring(0, index).trim();
    }

    static String extractRole(String value) {
        int start = value.indexOf('[');
        int end = value.indexOf(']');
        // A missing bracket, or a ']' that comes before the '[', falls back to "Member".
        if (start == -1 || end == -1 || end <= start) {
            return "Member";
        }
        String raw = value.substring(start + 1, end).toLowerCase(Locale.ROOT);
        // The text inside the brackets is lowercased and its first letter capitalised, so
        // "[OFFICER]" becomes "Officer".
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }
}
