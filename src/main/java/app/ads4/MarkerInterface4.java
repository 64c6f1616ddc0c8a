package app.ads4;

public interface MarkerInterface4 {}
