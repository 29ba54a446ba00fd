// Stand-in for playerAnimator's IAnimation (plain: what the layers need).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
