package com.telverix;

/**
 * Declares no members and holds no state.
 */
final class Placeholder {
}
