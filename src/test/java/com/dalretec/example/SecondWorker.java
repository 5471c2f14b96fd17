package com.dalretec.example;

/** A second kind of worker, for the worker stack. */
public class SecondWorker extends RecordingWorker {
}
