package com.evvelin.xcertplay.hud;

/** The OEM cluster restore journal, kept in "diplay_oem_cluster" / "restore_journal" as "TARGET:state:lease". */
public final class JournalStore {
    public static final JournalStore INSTANCE = new JournalStore();
}
