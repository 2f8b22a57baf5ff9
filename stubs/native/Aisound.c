/* Stand-in for the speech SDK's offline synthesis library libAisound: the app loads it and calls nothing in it. */
