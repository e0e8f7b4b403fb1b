package bravadex;

/**
 * Built by DanceGameScreen at the start of a level; it holds nothing.
 */
public final class Stage
{
}
