// Stand-in for the IronSource mediation SDK: IronSourceError.
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {}
