// Stand-in for the IronSource mediation SDK: Placement, the app's placement an ad ran in.
package com.ironsource.mediationsdk.model;

public final class Placement {}
