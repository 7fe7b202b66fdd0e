// Stand-in for a rate-this-app library's prompt settings (no network): how many app launches come before the prompt.
package org.a.a;

public class Config {

    int launchesBeforePrompt = 7;
}
