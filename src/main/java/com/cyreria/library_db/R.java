package com.cyreria.library_db;

public final class R {

    private R() {}
}
