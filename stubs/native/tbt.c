/* Stand-in for the navigation engine's library libtbt: the app loads it; the engine stand-in (com.autonavi.tbt.TBT) is plain Java. */
