/* Stand-in for the device id SDK native library libmsaoaidsec: empty, so System.loadLibrary succeeds. */
