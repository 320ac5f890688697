/*
 * Runs one long sequence of bitwise assignments over the fields of a single CipherState object,
 * reading and rewriting those fields in place, with no branches, loops or local variables. The
 * only operators are &, |, ^ and ~, so each bit of a result depends only on the same bit of its
 * operands, and an n-bit field carries n independent evaluations of the same logic side by side.
 * The constructor captures the state reference, and process then works entirely through it and
 * returns nothing, so callers see the outcome by reading the same CipherState afterwards. Fields
 * double as scratch storage and are overwritten between uses, so the statements give their result
 * only when run in exactly the written order.
 */
package com;

/**
 * Fits the circuit behind the BlockTransform interface, but the data path is the CipherState. A
 * caller must place inputs in the state's fields before calling process and read results from them
 * afterwards.
 */
final class BitslicePermutation implements BlockTransform {
  /**
   * The one object that process both reads and writes. Because it is a shared reference, other
   * code holding the same CipherState can prepare inputs and consume outputs. If it is null, the
   * first statement of process throws NullPointerException.
   */
  private CipherState state;

  /**
   * Keeps the passed reference itself rather than a copy and checks nothing, so every later
   * process call mutates the caller's object directly.
   */
  BitslicePermutation(final CipherState state) {
    this.state = state;
  }

  // Evaluates a fixed boolean circuit over the shared bit-slice state; the byte arrays are not used.
  @Override
  public final void process(byte[] input, byte[] output) {
    // The opening statements consume whatever slice67, slice34, slice139, slice105 and slice69
    // hold on entry. A & ~B keeps a bit only where A is set and B is clear: with slice67 = 1100
    // and slice34 = 1010 in the low four bits, the result is 0100. slice34 is itself rewritten
    // much further down, so these reads must come before that update.
    state.slice67 = state.slice67 & ~state.slice34;
    state.slice67 = state.slice139 ^ state.slice67;
    state.slice67 = state.slice105 | state.slice67;
    state.slice67 = state.slice69 ^ state.slice67;
    // slice67 now holds a four-gate chain, which is XORed into slice64 and then into slice45. A
    // little further on, slice64 is overwritten as scratch without being read, so this
    // contribution survives only because slice45 absorbs it straight away.
    state.slice64 = state.slice67 ^ state.slice64;
    state.slice45 = state.slice64 ^ state.slice45;
    // Builds a second, independent chain in slice114 from its own incoming value together with
    // slice2, slice94, slice34 and slice152. The result then passes through slice96, is masked by
    // slice10 and XORed with slice141, and is finally folded into slice43.
    state.slice114 = state.slice2 | state.slice114;
    state.slice114 = state.slice94 ^ state.slice114;
    state.slice114 = state.slice114 | state.slice34;
    state.slice114 = state.slice152 ^ state.slice114;
    state.slice96 = state.slice114 ^ state.slice96;
    state.slice96 = state.slice10 & state.slice96;
    state.slice96 = state.slice141 ^ state.slice96;
    state.slice43 = state.slice96 ^ state.slice43;
    // slice116 is folded into slice78 and then into slice30. From here on, slice30 is a main input
    // of the gates that follow, and slice78 can be reused as scratch immediately.
    state.slice78 = state.slice116 ^ state.slice78;
    state.slice30 = state.slice78 ^ state.slice30;
    // slice78 becomes slice30 & slice0, the first of several two-input combinations of slice30 and
    // slice0. OR, XOR and both and-nots of the pair appear below, and the following gates mix
    // these combinations with slice62 and slice54.
    state.slice78 = state.slice30 & state.slice0;
    state.slice116 = state.slice62 & ~state.slice78;
    // slice96 and slice141 both start as slice62 & slice78. slice141 is at once turned into
    // slice54 & ~(that value), while slice96 keeps it untouched until it is XORed with slice18
    // further down.
    state.slice96 = state.slice62 & state.slice78;
    state.slice141 = state.slice62 & state.slice78;
    state.slice141 = state.slice54 & ~state.slice141;
    state.slice114 = state.slice54 & state.slice78;
    // Because slice78 equals slice30 & slice0, this reduces to slice0 & ~slice30. With slice0 =
    // 1100 and slice30 = 1010, slice78 is 1000 and slice152 becomes 1100 & 0111 = 0100, the same
    // as 1100 & ~1010.
    state.slice152 = state.slice0 & ~state.slice78;
    // The value slice62 & ~slice152 is taken four times, into slice94, slice64, slice67 and
    // finally slice152 itself, because each copy is combined differently afterwards. Overwriting
    // slice152 has to come last, since the three earlier copies read its old value.
    state.slice94 = state.slice62 & ~state.slice152;
    state.slice64 = state.slice62 & ~state.slice152;
    state.slice64 = state.slice30 ^ state.slice64;
    state.slice67 = state.slice62 & ~state.slice152;
    state.slice67 = state.slice78 ^ state.slice67;
    state.slice67 = state.slice67 | state.slice54;
    state.slice152 = state.slice62 & ~state.slice152;
    // slice69 and slice139 each build a chain from slice30, slice160, slice163, slice38, slice108
    // and slice6. The partial slice69 is folded into slice139 as the last step, which frees
    // slice69 to be rebuilt from slice160 & ~slice30 straight afterwards.
    state.slice69 = state.slice30 | state.slice160;
    state.slice69 = state.slice163 ^ state.slice69;
    state.slice69 = state.slice69 ^ state.slice38;
    state.slice139 = state.slice108 & ~state.slice30;
    state.slice139 = state.slice139 & state.slice38;
    state.slice139 = state.slice163 ^ state.slice139;
    state.slice139 = state.slice139 & ~state.slice6;
    state.slice139 = state.slice69 ^ state.slice139;
    state.slice69 = state.slice160 & ~state.slice30;
    state.slice69 = state.slice59 ^ state.slice69;
    state.slice69 = state.slice69 & state.slice38;
    // slice97 = slice30 | slice0 seeds three values: slice87 (through slice62 and slice54),
    // slice111, and slice162 = slice97 | slice54. Only after slice116 has absorbed it is slice97
    // replaced by slice116 ^ slice54.
    state.slice97 = state.slice30 | state.slice0;
    state.slice87 = state.slice62 & ~state.slice97;
    // (slice62 & ~slice97) ^ slice97 equals slice62 | slice97, because the two terms never share a
    // set bit. For example, 1100 and 1010 give 0100 ^ 1010 = 1110. The next step keeps only the
    // bits of slice54 that lie outside that union.
    state.slice87 = state.slice97 ^ state.slice87;
    state.slice87 = state.slice54 & ~state.slice87;
    state.slice111 = state.slice62 & state.slice97;
    state.slice111 = state.slice30 ^ state.slice111;
    state.slice114 = state.slice111 ^ state.slice114;
    state.slice114 = state.slice38 | state.slice114;
    state.slice111 = state.slice54 & state.slice111;
    state.slice162 = state.slice97 | state.slice54;
    state.slice116 = state.slice97 ^ state.slice116;
    state.slice97 = state.slice116 ^ state.slice54;
    state.slice18 = state.slice30 & ~state.slice0;
    state.slice152 = state.slice18 ^ state.slice152;
    state.slice152 = state.slice152 & ~state.slice54;
    state.slice152 = state.slice153 ^ state.slice152;
    state.slice130 = state.slice18 ^ state.slice62;
    state.slice111 = state.slice130 ^ state.slice111;
    state.slice130 = state.slice18 & ~state.slice54;
    state.slice130 = state.slice116 ^ state.slice130;
    state.slice130 = state.slice38 | state.slice130;
    state.slice96 = state.slice18 ^ state.slice96;
    state.slice116 = state.slice62 & state.slice18;
    state.slice116 = state.slice78 ^ state.slice116;
    state.slice116 = state.slice54 & ~state.slice116;
    state.slice116 = state.slice96 ^ state.slice116;
    state.slice116 = state.slice116 & ~state.slice38;
    state.slice116 = state.slice97 ^ state.slice116;
    state.slice18 = state.slice62 & state.slice18;
    // slice97 now takes slice30 ^ slice0. This has to follow the last read of its previous value
    // (slice116 ^ slice54), which is folded into slice116 just above.
    state.slice97 = state.slice30 ^ state.slice0;
    state.slice18 = state.slice97 ^ state.slice18;
    state.slice67 = state.slice18 ^ state.slice67;
    state.slice67 = state.slice67 & ~state.slice38;
    state.slice96 = state.slice62 & state.slice97;
    state.slice96 = state.slice78 ^ state.slice96;
    state.slice99 = state.slice62 & ~state.slice97;
    state.slice99 = state.slice78 ^ state.slice99;
    // (slice60 & ~slice30) ^ slice60 leaves slice60 & slice30. With 1100 and 1010 this gives 0100
    // ^ 1100 = 1000.
    state.slice78 = state.slice60 & ~state.slice30;
    state.slice78 = state.slice60 ^ state.slice78;
    state.slice78 = state.slice78 & state.slice38;
    // XOR with slice30, mask with ~slice6, then XOR with slice30 again works as a per-bit
    // selector. Where slice6 is set the result is slice30; where it is clear, the value from the
    // previous step passes through unchanged. For example, x = 0011, slice30 = 1010 and slice6 =
    // 1100 give 1001, then 0001, then 1011.
    state.slice78 = state.slice30 ^ state.slice78;
    state.slice78 = state.slice78 & ~state.slice6;
    state.slice78 = state.slice30 ^ state.slice78;
    state.slice78 = state.slice14 & ~state.slice78;
    // Recomputes slice0 & ~slice30, the value slice152 held before it was overwritten above.
    // slice147 then feeds slice144, slice66, slice99 and slice94.
    state.slice147 = state.slice0 & ~state.slice30;
    state.slice144 = state.slice62 & state.slice147;
    state.slice66 = state.slice54 & ~state.slice144;
    state.slice66 = state.slice64 ^ state.slice66;
    state.slice66 = state.slice38 | state.slice66;
    state.slice66 = state.slice111 ^ state.slice66;
    state.slice144 = state.slice54 & state.slice144;
    state.slice144 = state.slice99 ^ state.slice144;
    state.slice99 = state.slice62 & state.slice147;
    state.slice99 = state.slice97 ^ state.slice99;
    state.slice141 = state.slice99 ^ state.slice141;
    state.slice141 = state.slice38 | state.slice141;
    // slice99 is reset to slice62 & slice147 because its first copy has been consumed by slice141.
    // XORing this copy with slice147 gives slice147 & ~slice62: with slice147 = 1100 and slice62 =
    // 1010, 1000 ^ 1100 = 0100.
    state.slice99 = state.slice62 & state.slice147;
    state.slice99 = state.slice147 ^ state.slice99;
    state.slice99 = state.slice54 & state.slice99;
    state.slice99 = state.slice18 ^ state.slice99;
    state.slice130 = state.slice99 ^ state.slice130;
    state.slice130 = state.slice46 & state.slice130;
    state.slice130 = state.slice66 ^ state.slice130;
    // slice121 receives the first main result of the slice30/slice0/slice62/slice54 gates. The
    // next three steps use it at once: they set bits of slice161, clear bits of slice76, and form
    // slice130 = slice121 | slice157. All three of these are finished much later.
    state.slice121 = state.slice130 ^ state.slice121;
    state.slice161 = state.slice121 | state.slice161;
    state.slice76 = state.slice76 & ~state.slice121;
    state.slice130 = state.slice121 | state.slice157;
    state.slice66 = state.slice54 & state.slice147;
    state.slice66 = state.slice153 ^ state.slice66;
    state.slice66 = state.slice66 & ~state.slice38;
    state.slice66 = state.slice144 ^ state.slice66;
    state.slice66 = state.slice46 & ~state.slice66;
    state.slice66 = state.slice116 ^ state.slice66;
    // slice9 absorbs slice66, the second main result of that block. slice9 then combines with
    // slice134, slice115 and slice89 in the gates that follow.
    state.slice9 = state.slice66 ^ state.slice9;
    state.slice66 = state.slice9 & state.slice134;
    // slice116 and slice144 receive the same value, (slice9 & slice134) & ~slice115. Neither is
    // read again until slice74 is XORed into slice116 and slice151 into slice144, so each copy
    // takes its own path.
    state.slice116 = state.slice66 & ~state.slice115;
    state.slice144 = state.slice66 & ~state.slice115;
    state.slice137 = state.slice66 ^ state.slice137;
    state.slice66 = state.slice9 & ~state.slice134;
    state.slice153 = state.slice66 & ~state.slice115;
    // (x & ~slice115) ^ x leaves x & slice115. slice153 therefore keeps the bits of slice9 &
    // ~slice134 only where slice115 is set.
    state.slice153 = state.slice66 ^ state.slice153;
    state.slice99 = state.slice66 ^ state.slice115;
    state.slice18 = state.slice89 & ~state.slice99;
    state.slice97 = state.slice89 & state.slice99;
    state.slice97 = state.slice137 ^ state.slice97;
    state.slice66 = state.slice66 & state.slice89;
    state.slice66 = state.slice153 ^ state.slice66;
    // slice153 is free for reuse once slice66 has absorbed it on the previous step, so it now
    // holds slice134 ^ slice9 for the gates below.
    state.slice153 = state.slice134 ^ state.slice9;
    state.slice137 = state.slice153 & ~state.slice89;
    state.slice151 = state.slice153 ^ state.slice151;
    state.slice111 = state.slice89 & state.slice151;
    state.slice64 = state.slice89 & ~state.slice151;
    state.slice64 = state.slice9 ^ state.slice64;
    // slice74 = slice134 | slice9, and masking by ~slice9 leaves slice134 & ~slice9. For example,
    // 1100 | 1010 = 1110, then 1110 & 0101 = 0100.
    state.slice74 = state.slice134 | state.slice9;
    state.slice124 = state.slice74 & ~state.slice9;
    state.slice143 = state.slice89 | state.slice124;
    state.slice143 = state.slice99 ^ state.slice143;
    state.slice164 = state.slice124 ^ state.slice164;
    state.slice124 = state.slice164 & state.slice89;
    state.slice124 = state.slice9 ^ state.slice124;
    state.slice164 = state.slice164 & state.slice89;
    state.slice116 = state.slice74 ^ state.slice116;
    state.slice164 = state.slice116 ^ state.slice164;
    state.slice86 = state.slice74 ^ state.slice86;
    state.slice86 = state.slice86 & ~state.slice89;
    state.slice116 = state.slice9 & ~state.slice115;
    state.slice116 = state.slice134 ^ state.slice116;
    state.slice116 = state.slice116 & ~state.slice89;
    state.slice116 = state.slice151 ^ state.slice116;
    // slice151 is rewritten to slice134 & ~slice9 only after slice111, slice64 and slice116 have
    // each read its earlier value, which had slice153 XORed in.
    state.slice151 = state.slice134 & ~state.slice9;
    state.slice144 = state.slice151 ^ state.slice144;
    state.slice18 = state.slice144 ^ state.slice18;
    state.slice144 = state.slice151 & ~state.slice115;
    state.slice144 = state.slice74 ^ state.slice144;
    state.slice111 = state.slice144 ^ state.slice111;
    state.slice137 = state.slice144 ^ state.slice137;
    state.slice151 = state.slice151 & ~state.slice115;
    state.slice151 = state.slice9 ^ state.slice151;
    state.slice158 = state.slice151 ^ state.slice158;
    state.slice151 = state.slice9 ^ state.slice115;
    state.slice151 = state.slice89 | state.slice151;
    state.slice151 = state.slice153 ^ state.slice151;
    state.slice94 = state.slice147 ^ state.slice94;
    state.slice94 = state.slice54 & state.slice94;
    state.slice94 = state.slice96 ^ state.slice94;
    state.slice67 = state.slice94 ^ state.slice67;
    // The three steps form another selector, this time controlled by slice38: where slice38 is set
    // the result is slice126, and where it is clear the result is slice30. With slice126 = 1100,
    // slice30 = 1010 and slice38 = 0011, the steps give 0110, then 0100, then 1000. The high bits
    // come from slice30 and the low bits from slice126. slice6 is then ORed in.
    state.slice94 = state.slice126 ^ state.slice30;
    state.slice94 = state.slice94 & ~state.slice38;
    state.slice94 = state.slice126 ^ state.slice94;
    state.slice94 = state.slice6 | state.slice94;
    // slice126 can be reused now that the selector above has read it, and becomes slice60 &
    // ~slice30.
    state.slice126 = state.slice60 & ~state.slice30;
    state.slice65 = state.slice126 ^ state.slice65;
    state.slice65 = state.slice6 | state.slice65;
    state.slice96 = state.slice126 & state.slice38;
    state.slice96 = state.slice163 ^ state.slice96;
    state.slice96 = state.slice6 | state.slice96;
    state.slice96 = state.slice126 ^ state.slice96;
    state.slice96 = state.slice14 & state.slice96;
    state.slice96 = state.slice139 ^ state.slice96;
    // slice96 is finished by XORing slice33 into it. It then drives a long run in which partial
    // results are masked with & ~slice96 or merged with | slice96, together with slice41, slice57
    // and slice3.
    state.slice96 = state.slice96 ^ state.slice33;
    state.slice164 = state.slice164 & ~state.slice96;
    state.slice164 = state.slice137 ^ state.slice164;
    state.slice137 = state.slice96 & ~state.slice41;
    state.slice139 = state.slice57 & state.slice137;
    state.slice137 = state.slice137 ^ state.slice57;
    state.slice13 = state.slice137 ^ state.slice13;
    state.slice158 = state.slice158 | state.slice96;
    // slice137 is reused as slice41 | slice96 once its earlier value (slice96 & ~slice41, XORed
    // with slice57) has been folded into slice13.
    state.slice137 = state.slice41 | state.slice96;
    state.slice126 = state.slice57 & ~state.slice137;
    state.slice126 = state.slice96 ^ state.slice126;
    state.slice126 = state.slice126 & state.slice3;
    state.slice163 = state.slice57 & state.slice137;
    state.slice147 = state.slice57 & ~state.slice137;
    state.slice153 = state.slice3 & ~state.slice147;
    state.slice153 = state.slice128 ^ state.slice153;
    // Since slice137 is slice41 | slice96, masking by ~slice96 leaves slice41 & ~slice96. With
    // slice41 = 1100 and slice96 = 1010, 1110 & 0101 = 0100.
    state.slice128 = state.slice137 & ~state.slice96;
    state.slice144 = state.slice137 ^ state.slice57;
    state.slice74 = state.slice3 | state.slice144;
    state.slice131 = state.slice137 ^ state.slice131;
    state.slice126 = state.slice131 ^ state.slice126;
    state.slice131 = state.slice96 & state.slice41;
    state.slice99 = state.slice3 | state.slice131;
    state.slice100 = state.slice131 ^ state.slice57;
    state.slice100 = state.slice100 ^ state.slice3;
    // slice131 is slice96 & slice41, so slice96 & ~slice131 equals slice96 & ~slice41. This value
    // is XORed into slice139, slice72 and slice150.
    state.slice138 = state.slice96 & ~state.slice131;
    state.slice139 = state.slice138 ^ state.slice139;
    state.slice72 = state.slice138 ^ state.slice72;
    state.slice72 = state.slice3 | state.slice72;
    state.slice72 = state.slice57 ^ state.slice72;
    state.slice150 = state.slice138 ^ state.slice150;
    state.slice138 = state.slice3 & ~state.slice150;
    // slice106 = slice41 ^ slice96 is read by slice163, slice155 and slice150 before it is finally
    // replaced by slice57 & ~slice106. Those three reads must stay ahead of that replacement.
    state.slice106 = state.slice41 ^ state.slice96;
    state.slice163 = state.slice106 ^ state.slice163;
    state.slice163 = state.slice3 | state.slice163;
    state.slice155 = state.slice57 & state.slice106;
    state.slice155 = state.slice131 ^ state.slice155;
    state.slice155 = state.slice155 & ~state.slice3;
    state.slice155 = state.slice150 ^ state.slice155;
    state.slice150 = state.slice57 & state.slice106;
    state.slice150 = state.slice128 ^ state.slice150;
    state.slice150 = state.slice3 & ~state.slice150;
    state.slice106 = state.slice57 & ~state.slice106;
    state.slice106 = state.slice137 ^ state.slice106;
    state.slice106 = state.slice3 | state.slice106;
    state.slice106 = state.slice147 ^ state.slice106;
    state.slice79 = state.slice96 ^ state.slice79;
    state.slice163 = state.slice79 ^ state.slice163;
    state.slice127 = state.slice79 ^ state.slice127;
    // Several values left by the slice9 gates are finished here with one gate against slice96
    // followed by an XOR. slice124 and slice86 are ORed with slice96, while slice18, slice64 and
    // slice111 are masked by ~slice96. Each XOR partner (slice66, slice97, slice151, slice116 and
    // slice143) still holds its slice9-block value at this point and is overwritten only after
    // being read.
    state.slice124 = state.slice96 | state.slice124;
    state.slice124 = state.slice66 ^ state.slice124;
    state.slice66 = state.slice3 & ~state.slice96;
    state.slice66 = state.slice139 ^ state.slice66;
    state.slice18 = state.slice18 & ~state.slice96;
    state.slice18 = state.slice97 ^ state.slice18;
    state.slice64 = state.slice64 & ~state.slice96;
    state.slice64 = state.slice151 ^ state.slice64;
    state.slice151 = state.slice57 & ~state.slice96;
    state.slice151 = state.slice96 ^ state.slice151;
    state.slice150 = state.slice151 ^ state.slice150;
    state.slice151 = state.slice3 | state.slice151;
    state.slice111 = state.slice111 & ~state.slice96;
    state.slice111 = state.slice116 ^ state.slice111;
    state.slice86 = state.slice96 | state.slice86;
    state.slice86 = state.slice143 ^ state.slice86;
    state.slice143 = state.slice75 & ~state.slice30;
    state.slice143 = state.slice59 ^ state.slice143;
    state.slice59 = state.slice143 & state.slice38;
    state.slice71 = state.slice143 ^ state.slice71;
    state.slice143 = state.slice108 & ~state.slice30;
    state.slice143 = state.slice160 ^ state.slice143;
    state.slice59 = state.slice143 ^ state.slice59;
    state.slice59 = state.slice6 | state.slice59;
    state.slice75 = state.slice75 & ~state.slice30;
    state.slice75 = state.slice108 ^ state.slice75;
    state.slice75 = state.slice75 & state.slice38;
    // slice160 becomes slice30 ^ slice62. It is XORed into both slice162 and slice87, which then
    // join slice141 and slice114 respectively.
    state.slice160 = state.slice30 ^ state.slice62;
    state.slice162 = state.slice160 ^ state.slice162;
    state.slice141 = state.slice162 ^ state.slice141;
    state.slice87 = state.slice160 ^ state.slice87;
    state.slice114 = state.slice87 ^ state.slice114;
    state.slice114 = state.slice46 & ~state.slice114;
    state.slice114 = state.slice67 ^ state.slice114;
    state.slice11 = state.slice114 ^ state.slice11;
    state.slice114 = state.slice30 | state.slice60;
    state.slice114 = state.slice92 ^ state.slice114;
    state.slice69 = state.slice114 ^ state.slice69;
    state.slice75 = state.slice114 ^ state.slice75;
    state.slice59 = state.slice75 ^ state.slice59;
    // slice75 is rebuilt from slice30 | slice60 once slice59 has absorbed its previous value on
    // the line above.
    state.slice75 = state.slice30 | state.slice60;
    state.slice75 = state.slice22 ^ state.slice75;
    state.slice75 = state.slice75 & ~state.slice38;
    state.slice75 = state.slice6 | state.slice75;
    state.slice75 = state.slice69 ^ state.slice75;
    state.slice75 = state.slice14 & ~state.slice75;
    state.slice69 = state.slice30 | state.slice108;
    state.slice69 = state.slice38 & state.slice69;
    state.slice69 = state.slice143 ^ state.slice69;
    state.slice94 = state.slice69 ^ state.slice94;
    state.slice78 = state.slice94 ^ state.slice78;
    // slice29 absorbs slice78, and slice78 is immediately reused as slice45 ^ slice29. From this
    // point slice29 and slice45 together steer the gates that follow.
    state.slice29 = state.slice78 ^ state.slice29;
    state.slice78 = state.slice45 ^ state.slice29;
    state.slice95 = state.slice29 | state.slice95;
    state.slice95 = state.slice73 ^ state.slice95;
    // Both outputs are derived from one value p, currently in slice95, and slice121 decides which
    // output receives p. Where slice121 is set, slice73 gets 0 and slice95 gets ~p. Where it is
    // clear, slice73 gets p and slice95 gets 0. After slice113 is XORed into both, slice73 goes
    // into slice34 and slice95 into slice149. The read of slice95 must precede its overwrite on
    // the next line.
    state.slice73 = state.slice95 & ~state.slice121;
    state.slice95 = state.slice121 & ~state.slice95;
    state.slice113 = state.slice113 & ~state.slice29;
    state.slice113 = state.slice110 ^ state.slice113;
    state.slice73 = state.slice113 ^ state.slice73;
    state.slice34 = state.slice73 ^ state.slice34;
    state.slice95 = state.slice113 ^ state.slice95;
    state.slice149 = state.slice95 ^ state.slice149;
    // Repeats the slice121-steered split for a second value built from slice145 and slice85. The
    // two halves later receive slice107, and then go into slice62 and slice52.
    state.slice145 = state.slice145 & ~state.slice29;
    state.slice145 = state.slice85 ^ state.slice145;
    state.slice85 = state.slice145 & ~state.slice121;
    state.slice145 = state.slice121 & ~state.slice145;
    state.slice95 = state.slice45 & ~state.slice29;
    state.slice113 = state.slice95 & ~state.slice37;
    state.slice73 = state.slice95 & ~state.slice37;
    state.slice110 = state.slice45 & state.slice29;
    // slice29 & ~(slice45 & slice29) is slice29 & ~slice45, and the OR-then-and-not below reduces
    // to slice45 & ~slice29. With slice29 = 1100 and slice45 = 1010: slice110 = 1000, slice94 =
    // 0100, and slice143 = 1110 & 0011 = 0010.
    state.slice94 = state.slice29 & ~state.slice110;
    state.slice69 = state.slice37 | state.slice94;
    state.slice143 = state.slice29 | state.slice45;
    state.slice143 = state.slice143 & ~state.slice29;
    state.slice107 = state.slice29 | state.slice107;
    state.slice107 = state.slice120 ^ state.slice107;
    state.slice85 = state.slice107 ^ state.slice85;
    // slice62 was read as a gate input by the opening block, so that block must run before this
    // update.
    state.slice62 = state.slice85 ^ state.slice62;
    state.slice145 = state.slice107 ^ state.slice145;
    state.slice52 = state.slice145 ^ state.slice52;
    state.slice145 = state.slice29 & ~state.slice45;
    state.slice122 = state.slice30 ^ state.slice122;
    state.slice68 = state.slice122 ^ state.slice68;
    state.slice68 = state.slice68 & ~state.slice38;
    state.slice68 = state.slice152 ^ state.slice68;
    state.slice68 = state.slice46 & state.slice68;
    state.slice68 = state.slice141 ^ state.slice68;
    // slice61 absorbs slice68, which was built from slice122, slice152, slice46 and slice141.
    // slice61 then pairs with slice15 and slice23 under the masks slice31, slice7 and slice39.
    state.slice61 = state.slice68 ^ state.slice61;
    state.slice68 = state.slice31 | state.slice61;
    // slice15 & ~slice61 is taken into several fields: slice141 and slice152 here, and later
    // slice162, slice140 and slice139. Each copy is then combined with different terms.
    state.slice141 = state.slice15 & ~state.slice61;
    state.slice152 = state.slice15 & ~state.slice61;
    state.slice122 = state.slice15 & state.slice61;
    state.slice122 = state.slice31 & ~state.slice122;
    state.slice133 = state.slice61 ^ state.slice133;
    // slice61 & ~(slice61 & ~slice23) equals slice61 & slice23, the same value slice67 receives a
    // few steps below. With slice61 = 1100 and slice23 = 1010: slice107 = 0100 and slice120 = 1100
    // & 1011 = 1000.
    state.slice107 = state.slice61 & ~state.slice23;
    state.slice85 = state.slice15 & state.slice107;
    state.slice120 = state.slice61 & ~state.slice107;
    state.slice114 = state.slice31 & ~state.slice120;
    state.slice92 = state.slice15 & ~state.slice107;
    state.slice92 = state.slice107 ^ state.slice92;
    state.slice67 = state.slice61 & state.slice23;
    state.slice87 = state.slice67 ^ state.slice15;
    state.slice68 = state.slice87 ^ state.slice68;
    state.slice87 = state.slice87 & state.slice31;
    state.slice160 = state.slice15 & state.slice61;
    state.slice162 = state.slice15 & ~state.slice61;
    state.slice162 = state.slice162 & state.slice31;
    state.slice162 = state.slice140 ^ state.slice162;
    state.slice162 = state.slice7 & ~state.slice162;
    state.slice140 = state.slice15 & ~state.slice61;
    state.slice140 = state.slice107 ^ state.slice140;
    state.slice107 = state.slice15 & state.slice61;
    state.slice107 = state.slice67 ^ state.slice107;
    state.slice116 = state.slice107 & state.slice31;
    state.slice97 = state.slice107 & ~state.slice31;
    state.slice97 = state.slice107 ^ state.slice97;
    state.slice97 = state.slice7 & state.slice97;
    state.slice97 = state.slice39 | state.slice97;
    state.slice107 = state.slice15 & state.slice61;
    state.slice139 = state.slice15 & ~state.slice61;
    state.slice139 = state.slice67 ^ state.slice139;
    state.slice139 = state.slice139 & state.slice31;
    state.slice139 = state.slice133 ^ state.slice139;
    state.slice139 = state.slice7 & state.slice139;
    // slice133 takes slice23 ^ slice61 only after its incoming value has been XORed with slice61
    // and used for slice139.
    state.slice133 = state.slice23 ^ state.slice61;
    state.slice107 = state.slice133 ^ state.slice107;
    state.slice107 = state.slice107 & ~state.slice31;
    state.slice107 = state.slice140 ^ state.slice107;
    state.slice67 = state.slice15 & ~state.slice133;
    state.slice67 = state.slice67 & state.slice31;
    state.slice141 = state.slice133 ^ state.slice141;
    state.slice116 = state.slice141 ^ state.slice116;
    state.slice116 = state.slice7 & state.slice116;
    state.slice116 = state.slice68 ^ state.slice116;
    state.slice87 = state.slice133 ^ state.slice87;
    state.slice136 = state.slice87 ^ state.slice136;
    state.slice87 = state.slice61 & ~state.slice110;
    state.slice133 = state.slice23 & ~state.slice61;
    state.slice68 = state.slice31 & ~state.slice133;
    state.slice68 = state.slice140 ^ state.slice68;
    state.slice68 = state.slice7 & state.slice68;
    state.slice152 = state.slice133 ^ state.slice152;
    state.slice140 = state.slice31 & ~state.slice152;
    state.slice140 = state.slice120 ^ state.slice140;
    state.slice68 = state.slice140 ^ state.slice68;
    state.slice68 = state.slice68 & ~state.slice39;
    state.slice68 = state.slice116 ^ state.slice68;
    state.slice50 = state.slice68 ^ state.slice50;
    state.slice152 = state.slice31 & ~state.slice152;
    state.slice152 = state.slice92 ^ state.slice152;
    state.slice162 = state.slice152 ^ state.slice162;
    state.slice152 = state.slice133 | state.slice61;
    state.slice160 = state.slice152 ^ state.slice160;
    state.slice122 = state.slice160 ^ state.slice122;
    state.slice122 = state.slice7 & state.slice122;
    state.slice122 = state.slice114 ^ state.slice122;
    // Finishes slice122 by ORing in slice39 and XORing with slice136 and slice28. The result is
    // read later by slice60 & ~slice122 and by the OR with slice6.
    state.slice122 = state.slice122 | state.slice39;
    state.slice122 = state.slice136 ^ state.slice122;
    state.slice122 = state.slice122 ^ state.slice28;
    state.slice85 = state.slice152 ^ state.slice85;
    state.slice67 = state.slice85 ^ state.slice67;
    state.slice139 = state.slice67 ^ state.slice139;
    state.slice139 = state.slice139 & ~state.slice39;
    state.slice139 = state.slice162 ^ state.slice139;
    // slice54 was an input of the opening block and changes only here. The slice0 gates much
    // further down therefore see this new value.
    state.slice54 = state.slice139 ^ state.slice54;
    state.slice139 = state.slice15 & state.slice133;
    state.slice139 = state.slice133 ^ state.slice139;
    state.slice139 = state.slice7 & ~state.slice139;
    state.slice139 = state.slice107 ^ state.slice139;
    state.slice97 = state.slice139 ^ state.slice97;
    state.slice32 = state.slice97 ^ state.slice32;
    // slice108 is rewritten from its own incoming value. Its earlier reads in the opening gates
    // all see the value held on entry.
    state.slice108 = state.slice108 & ~state.slice30;
    state.slice108 = state.slice60 ^ state.slice108;
    state.slice108 = state.slice108 & state.slice38;
    state.slice108 = state.slice6 | state.slice108;
    state.slice108 = state.slice71 ^ state.slice108;
    state.slice75 = state.slice108 ^ state.slice75;
    // slice55 absorbs slice75. The next two steps clear bits of slice48 wherever slice55 is set,
    // and keep only the slice55 bits where the incoming slice91 is clear.
    state.slice55 = state.slice75 ^ state.slice55;
    state.slice48 = state.slice48 & ~state.slice55;
    state.slice91 = state.slice55 & ~state.slice91;
    state.slice75 = state.slice30 | state.slice60;
    state.slice75 = state.slice38 & ~state.slice75;
    state.slice65 = state.slice75 ^ state.slice65;
    state.slice65 = state.slice14 & state.slice65;
    state.slice65 = state.slice59 ^ state.slice65;
    // slice51 absorbs slice65 and is XORed into slice142. It then pairs with slice5 and slice27
    // under the mask slice121.
    state.slice51 = state.slice65 ^ state.slice51;
    state.slice142 = state.slice51 ^ state.slice142;
    state.slice65 = state.slice5 | state.slice51;
    state.slice59 = state.slice27 | state.slice65;
    state.slice59 = state.slice121 | state.slice59;
    state.slice65 = state.slice27 | state.slice65;
    // slice75 = slice51 & ~slice5, so slice51 & ~slice75 is slice51 & slice5. With slice51 = 1100
    // and slice5 = 1010: slice75 = 0100 and slice139 = 1000.
    state.slice75 = state.slice51 & ~state.slice5;
    state.slice108 = state.slice75 & ~state.slice27;
    state.slice71 = state.slice75 & ~state.slice121;
    state.slice97 = state.slice75 ^ state.slice27;
    state.slice97 = state.slice97 ^ state.slice121;
    state.slice139 = state.slice51 & ~state.slice75;
    state.slice107 = state.slice121 | state.slice139;
    state.slice107 = state.slice51 ^ state.slice107;
    state.slice133 = state.slice139 ^ state.slice27;
    state.slice133 = state.slice133 & ~state.slice121;
    state.slice133 = state.slice157 ^ state.slice133;
    state.slice65 = state.slice139 ^ state.slice65;
    state.slice65 = state.slice65 & ~state.slice121;
    state.slice65 = state.slice51 ^ state.slice65;
    state.slice139 = state.slice75 & ~state.slice27;
    state.slice157 = state.slice27 | state.slice75;
    state.slice76 = state.slice157 ^ state.slice76;
    state.slice157 = state.slice51 & ~state.slice27;
    state.slice162 = state.slice51 & state.slice5;
    state.slice67 = state.slice5 ^ state.slice51;
    state.slice85 = state.slice67 & ~state.slice27;
    state.slice85 = state.slice162 ^ state.slice85;
    state.slice161 = state.slice85 ^ state.slice161;
    state.slice85 = state.slice67 & ~state.slice27;
    state.slice85 = state.slice75 ^ state.slice85;
    state.slice157 = state.slice67 ^ state.slice157;
    state.slice157 = state.slice121 | state.slice157;
    state.slice75 = state.slice5 & ~state.slice51;
    state.slice162 = state.slice27 | state.slice75;
    state.slice162 = state.slice67 ^ state.slice162;
    state.slice157 = state.slice162 ^ state.slice157;
    state.slice162 = state.slice27 | state.slice75;
    state.slice162 = state.slice5 ^ state.slice162;
    state.slice152 = state.slice121 | state.slice162;
    state.slice71 = state.slice162 ^ state.slice71;
    // (slice5 & ~slice51) | slice51 equals slice5 | slice51. slice136 is then rebuilt from
    // slice162 & ~slice27 three times in a row. Each copy is consumed before the next overwrites
    // it: first by slice130 and slice59, then by slice152, then via the OR with slice121.
    state.slice162 = state.slice75 | state.slice51;
    state.slice136 = state.slice162 & ~state.slice27;
    state.slice130 = state.slice136 ^ state.slice130;
    state.slice59 = state.slice136 ^ state.slice59;
    state.slice136 = state.slice162 & ~state.slice27;
    state.slice136 = state.slice51 ^ state.slice136;
    state.slice152 = state.slice136 ^ state.slice152;
    state.slice136 = state.slice162 & ~state.slice27;
    state.slice136 = state.slice67 ^ state.slice136;
    state.slice136 = state.slice121 | state.slice136;
    state.slice139 = state.slice162 ^ state.slice139;
    state.slice136 = state.slice139 ^ state.slice136;
    state.slice139 = state.slice75 & ~state.slice27;
    state.slice139 = state.slice67 ^ state.slice139;
    state.slice139 = state.slice121 | state.slice139;
    state.slice139 = state.slice142 ^ state.slice139;
    state.slice108 = state.slice75 ^ state.slice108;
    state.slice108 = state.slice108 ^ state.slice121;
    // Starts a separate chain from slice17, slice1, slice25, slice80, slice63 and slice103, none
    // of which is written above, and from slice33, which was only read above. It ends by updating
    // slice12, which then pairs with slice4, slice112, slice146, slice20 and slice101 under the
    // masks slice36 and slice28.
    state.slice1 = state.slice17 & ~state.slice1;
    state.slice25 = state.slice1 & ~state.slice25;
    state.slice25 = state.slice33 & ~state.slice25;
    state.slice80 = state.slice25 ^ state.slice80;
    state.slice80 = state.slice80 | state.slice63;
    state.slice80 = state.slice103 ^ state.slice80;
    state.slice12 = state.slice80 ^ state.slice12;
    state.slice80 = state.slice12 & ~state.slice101;
    state.slice80 = state.slice80 & ~state.slice36;
    state.slice103 = state.slice12 & state.slice4;
    state.slice103 = state.slice20 ^ state.slice103;
    state.slice25 = state.slice4 ^ state.slice12;
    // (slice12 & ~slice112) ^ slice112 equals slice12 | slice112. For example, 1100 and 1010 give
    // 0100 ^ 1010 = 1110. slice36 is then ORed in.
    state.slice33 = state.slice12 & ~state.slice112;
    state.slice33 = state.slice112 ^ state.slice33;
    state.slice33 = state.slice33 | state.slice36;
    state.slice1 = state.slice12 & state.slice4;
    state.slice1 = state.slice70 ^ state.slice1;
    state.slice70 = state.slice12 & ~state.slice146;
    state.slice70 = state.slice112 ^ state.slice70;
    state.slice17 = state.slice70 | state.slice36;
    state.slice17 = state.slice25 ^ state.slice17;
    state.slice70 = state.slice70 | state.slice36;
    state.slice70 = state.slice1 ^ state.slice70;
    state.slice70 = state.slice28 | state.slice70;
    state.slice1 = state.slice12 & ~state.slice20;
    state.slice1 = state.slice98 ^ state.slice1;
    state.slice33 = state.slice1 ^ state.slice33;
    state.slice104 = state.slice12 & state.slice104;
    state.slice104 = state.slice36 | state.slice104;
    state.slice1 = state.slice12 & ~state.slice4;
    state.slice1 = state.slice146 ^ state.slice1;
    state.slice104 = state.slice1 ^ state.slice104;
    state.slice70 = state.slice104 ^ state.slice70;
    state.slice129 = state.slice12 & ~state.slice129;
    state.slice129 = state.slice101 ^ state.slice129;
    state.slice80 = state.slice129 ^ state.slice80;
    state.slice129 = state.slice12 & ~state.slice146;
    state.slice129 = state.slice129 & ~state.slice36;
    state.slice129 = state.slice103 ^ state.slice129;
    state.slice129 = state.slice129 & ~state.slice28;
    state.slice129 = state.slice17 ^ state.slice129;
    state.slice146 = state.slice12 & state.slice146;
    state.slice146 = state.slice112 ^ state.slice146;
    state.slice77 = state.slice146 ^ state.slice77;
    state.slice77 = state.slice28 | state.slice77;
    state.slice77 = state.slice33 ^ state.slice77;
    state.slice33 = state.slice58 & ~state.slice77;
    state.slice33 = state.slice70 ^ state.slice33;
    // slice63 absorbs slice33, which is slice70 ^ (slice58 & ~slice77). slice63 then pairs with
    // slice31 and slice39 under the masks slice55 and slice47. The results are folded into
    // slice12, slice30, slice26, slice8, slice60 and slice10, among others.
    state.slice63 = state.slice33 ^ state.slice63;
    state.slice33 = state.slice31 & ~state.slice63;
    state.slice112 = state.slice39 & ~state.slice33;
    state.slice17 = state.slice33 ^ state.slice39;
    state.slice17 = state.slice17 & ~state.slice55;
    state.slice103 = state.slice39 & state.slice33;
    state.slice103 = state.slice103 & ~state.slice55;
    state.slice103 = state.slice33 ^ state.slice103;
    // slice33 here is slice31 & ~slice63, so slice31 & ~slice33 equals slice31 & slice63. With
    // slice31 = 1100 and slice63 = 1010: slice33 = 0100 and slice101 = 1000.
    state.slice101 = state.slice31 & ~state.slice33;
    state.slice104 = state.slice39 & ~state.slice101;
    state.slice104 = state.slice101 ^ state.slice104;
    state.slice101 = state.slice39 & ~state.slice101;
    state.slice101 = state.slice55 | state.slice101;
    state.slice1 = state.slice39 & ~state.slice33;
    state.slice98 = state.slice63 ^ state.slice31;
    state.slice25 = state.slice39 & state.slice98;
    state.slice25 = state.slice33 ^ state.slice25;
    state.slice142 = state.slice39 & state.slice98;
    state.slice67 = state.slice98 ^ state.slice39;
    state.slice67 = state.slice67 & ~state.slice55;
    state.slice112 = state.slice98 ^ state.slice112;
    state.slice101 = state.slice112 ^ state.slice101;
    state.slice98 = state.slice39 & ~state.slice98;
    state.slice98 = state.slice33 ^ state.slice98;
    state.slice48 = state.slice98 ^ state.slice48;
    state.slice48 = state.slice47 & ~state.slice48;
    state.slice98 = state.slice63 & state.slice31;
    state.slice98 = state.slice39 & state.slice98;
    state.slice98 = state.slice31 ^ state.slice98;
    state.slice98 = state.slice55 | state.slice98;
    state.slice33 = state.slice39 & ~state.slice63;
    state.slice98 = state.slice33 ^ state.slice98;
    state.slice124 = state.slice63 & ~state.slice124;
    state.slice124 = state.slice64 ^ state.slice124;
    state.slice12 = state.slice124 ^ state.slice12;
    state.slice164 = state.slice164 & ~state.slice63;
    state.slice164 = state.slice86 ^ state.slice164;
    // slice30 gets its second update, and slice12 gets its second update just above. Statements
    // after this point see the new slice30, including the slice60, slice22 and slice0
    // combinations. The opening block saw the earlier value.
    state.slice30 = state.slice164 ^ state.slice30;
    state.slice164 = state.slice63 | state.slice31;
    state.slice118 = state.slice164 ^ state.slice118;
    state.slice124 = state.slice55 & ~state.slice118;
    state.slice124 = state.slice104 ^ state.slice124;
    state.slice124 = state.slice47 & ~state.slice124;
    state.slice118 = state.slice55 | state.slice118;
    state.slice64 = state.slice55 & ~state.slice164;
    state.slice64 = state.slice112 ^ state.slice64;
    state.slice64 = state.slice47 & state.slice64;
    state.slice112 = state.slice39 & state.slice63;
    state.slice111 = state.slice63 & ~state.slice111;
    state.slice111 = state.slice86 ^ state.slice111;
    state.slice26 = state.slice111 ^ state.slice26;
    // These fields store the two-input functions of slice26 and slice34 for later gates with
    // slice2 and slice105. slice86 holds XOR, slice33 holds AND, slice162 and slice160 hold the
    // two and-nots, and slice114 and slice92 both hold OR, since slice26 | (slice34 & ~slice26)
    // equals slice26 | slice34.
    state.slice111 = state.slice50 & state.slice26;
    state.slice86 = state.slice34 ^ state.slice26;
    state.slice33 = state.slice34 & state.slice26;
    state.slice162 = state.slice34 & ~state.slice26;
    state.slice114 = state.slice26 | state.slice162;
    state.slice160 = state.slice26 & ~state.slice34;
    state.slice92 = state.slice26 | state.slice34;
    state.slice68 = state.slice39 & ~state.slice63;
    state.slice68 = state.slice63 ^ state.slice68;
    state.slice116 = state.slice68 & ~state.slice55;
    state.slice158 = state.slice63 & state.slice158;
    state.slice158 = state.slice18 ^ state.slice158;
    state.slice40 = state.slice158 ^ state.slice40;
    state.slice123 = state.slice63 ^ state.slice123;
    state.slice91 = state.slice123 ^ state.slice91;
    state.slice67 = state.slice123 ^ state.slice67;
    state.slice67 = state.slice47 & state.slice67;
    state.slice67 = state.slice91 ^ state.slice67;
    state.slice91 = state.slice63 & ~state.slice31;
    state.slice142 = state.slice91 ^ state.slice142;
    state.slice17 = state.slice142 ^ state.slice17;
    state.slice48 = state.slice17 ^ state.slice48;
    state.slice125 = state.slice91 ^ state.slice125;
    state.slice125 = state.slice125 & ~state.slice55;
    state.slice125 = state.slice25 ^ state.slice125;
    state.slice125 = state.slice47 & state.slice125;
    state.slice125 = state.slice103 ^ state.slice125;
    state.slice125 = state.slice89 | state.slice125;
    state.slice112 = state.slice91 ^ state.slice112;
    state.slice112 = state.slice47 & ~state.slice112;
    state.slice112 = state.slice101 ^ state.slice112;
    state.slice125 = state.slice112 ^ state.slice125;
    state.slice8 = state.slice125 ^ state.slice8;
    state.slice125 = state.slice39 & state.slice91;
    state.slice125 = state.slice91 ^ state.slice125;
    state.slice125 = state.slice125 & ~state.slice55;
    state.slice125 = state.slice164 ^ state.slice125;
    state.slice124 = state.slice125 ^ state.slice124;
    state.slice124 = state.slice124 & ~state.slice89;
    state.slice124 = state.slice48 ^ state.slice124;
    state.slice124 = state.slice124 ^ state.slice58;
    state.slice1 = state.slice91 ^ state.slice1;
    state.slice116 = state.slice1 ^ state.slice116;
    state.slice64 = state.slice116 ^ state.slice64;
    state.slice91 = state.slice31 | state.slice91;
    state.slice116 = state.slice91 ^ state.slice39;
    state.slice116 = state.slice116 & ~state.slice55;
    state.slice116 = state.slice68 ^ state.slice116;
    state.slice116 = state.slice47 & ~state.slice116;
    state.slice116 = state.slice98 ^ state.slice116;
    state.slice116 = state.slice89 | state.slice116;
    state.slice116 = state.slice67 ^ state.slice116;
    state.slice60 = state.slice116 ^ state.slice60;
    // (slice30 | slice60) ^ slice60 leaves slice30 & ~slice60. With slice30 = 1010 and slice60 =
    // 1100, 1110 ^ 1100 = 0010.
    state.slice116 = state.slice30 | state.slice60;
    state.slice116 = state.slice60 ^ state.slice116;
    // slice60 & ~slice30 goes into slice67, slice68 and slice48. slice68 is later XORed with
    // slice22, and slice48 is later XORed with slice60 | slice22.
    state.slice67 = state.slice60 & ~state.slice30;
    state.slice98 = state.slice60 & ~state.slice122;
    state.slice68 = state.slice60 & ~state.slice30;
    state.slice1 = state.slice30 | state.slice60;
    state.slice48 = state.slice60 & ~state.slice30;
    state.slice91 = state.slice39 & state.slice91;
    state.slice91 = state.slice164 ^ state.slice91;
    state.slice118 = state.slice91 ^ state.slice118;
    state.slice118 = state.slice47 & state.slice118;
    state.slice91 = state.slice55 | state.slice91;
    state.slice91 = state.slice104 ^ state.slice91;
    state.slice118 = state.slice91 ^ state.slice118;
    state.slice118 = state.slice118 & ~state.slice89;
    state.slice118 = state.slice64 ^ state.slice118;
    state.slice10 = state.slice118 ^ state.slice10;
    state.slice77 = state.slice77 & ~state.slice58;
    state.slice77 = state.slice70 ^ state.slice77;
    state.slice53 = state.slice77 ^ state.slice53;
    // Combines slice53 with the slice45/slice29 functions prepared earlier. These are slice110
    // (AND), slice78 (XOR), slice145 and slice94 (slice29 & ~slice45) and slice95 (slice45 &
    // ~slice29), none of which is rewritten in between. The results are masked by slice37, slice61
    // and slice7 and go into the updates of slice2, slice4, slice16 and slice22.
    state.slice77 = state.slice29 ^ state.slice53;
    state.slice77 = state.slice77 & ~state.slice37;
    state.slice70 = state.slice53 & state.slice110;
    state.slice70 = state.slice70 & ~state.slice37;
    state.slice118 = state.slice53 & state.slice145;
    state.slice118 = state.slice78 ^ state.slice118;
    state.slice118 = state.slice118 & ~state.slice37;
    state.slice64 = state.slice53 & state.slice78;
    state.slice64 = state.slice78 ^ state.slice64;
    state.slice91 = state.slice53 & ~state.slice29;
    state.slice91 = state.slice91 & state.slice37;
    state.slice104 = state.slice53 & ~state.slice45;
    state.slice113 = state.slice104 ^ state.slice113;
    state.slice113 = state.slice61 & state.slice113;
    state.slice104 = state.slice53 & ~state.slice45;
    state.slice104 = state.slice94 ^ state.slice104;
    state.slice118 = state.slice104 ^ state.slice118;
    state.slice113 = state.slice118 ^ state.slice113;
    state.slice113 = state.slice113 | state.slice7;
    state.slice118 = state.slice95 ^ state.slice53;
    state.slice118 = state.slice118 ^ state.slice37;
    state.slice104 = state.slice53 & ~state.slice29;
    state.slice104 = state.slice29 ^ state.slice104;
    state.slice164 = state.slice104 & ~state.slice37;
    state.slice164 = state.slice78 ^ state.slice164;
    state.slice104 = state.slice37 | state.slice104;
    state.slice104 = state.slice53 ^ state.slice104;
    state.slice104 = state.slice61 & state.slice104;
    state.slice104 = state.slice164 ^ state.slice104;
    state.slice113 = state.slice104 ^ state.slice113;
    state.slice2 = state.slice113 ^ state.slice2;
    // slice2 & ~slice149 is formed three times because slice113, slice104 and slice125 are each
    // combined differently afterwards.
    state.slice113 = state.slice2 & ~state.slice149;
    state.slice104 = state.slice2 & ~state.slice149;
    state.slice164 = state.slice162 & state.slice2;
    state.slice164 = state.slice10 | state.slice164;
    state.slice125 = state.slice2 & ~state.slice149;
    state.slice125 = state.slice2 ^ state.slice125;
    state.slice112 = state.slice86 & ~state.slice2;
    state.slice101 = state.slice2 & ~state.slice160;
    state.slice101 = state.slice101 & ~state.slice10;
    state.slice103 = state.slice53 & ~state.slice29;
    state.slice103 = state.slice110 ^ state.slice103;
    state.slice73 = state.slice103 ^ state.slice73;
    state.slice73 = state.slice61 & state.slice73;
    state.slice103 = state.slice53 & state.slice110;
    state.slice103 = state.slice78 ^ state.slice103;
    state.slice25 = state.slice53 & state.slice45;
    state.slice91 = state.slice25 ^ state.slice91;
    state.slice91 = state.slice61 & state.slice91;
    state.slice91 = state.slice70 ^ state.slice91;
    state.slice91 = state.slice7 | state.slice91;
    state.slice25 = state.slice37 | state.slice25;
    state.slice25 = state.slice64 ^ state.slice25;
    state.slice73 = state.slice25 ^ state.slice73;
    state.slice95 = state.slice53 & state.slice95;
    state.slice95 = state.slice29 ^ state.slice95;
    state.slice69 = state.slice95 ^ state.slice69;
    state.slice69 = state.slice61 & ~state.slice69;
    state.slice145 = state.slice145 ^ state.slice53;
    state.slice95 = state.slice53 & ~state.slice110;
    state.slice95 = state.slice143 ^ state.slice95;
    state.slice95 = state.slice37 & ~state.slice95;
    state.slice95 = state.slice103 ^ state.slice95;
    state.slice87 = state.slice95 ^ state.slice87;
    state.slice91 = state.slice87 ^ state.slice91;
    state.slice4 = state.slice91 ^ state.slice4;
    state.slice91 = state.slice12 & state.slice4;
    state.slice87 = state.slice4 & state.slice26;
    state.slice95 = state.slice50 & state.slice87;
    state.slice111 = state.slice87 ^ state.slice111;
    // slice143 = slice4 & ~slice26, so slice4 & ~slice143 is slice4 & slice26. With slice4 = 1100
    // and slice26 = 1010: slice143 = 0100 and slice25 = 1000. slice50 then masks these functions.
    state.slice143 = state.slice4 & ~state.slice26;
    state.slice25 = state.slice4 & ~state.slice143;
    state.slice64 = state.slice50 & ~state.slice25;
    state.slice70 = state.slice50 & ~state.slice143;
    // slice50 & slice143 is written into four fields. slice123, slice142 and slice158 are then
    // each XORed with a different term.
    state.slice17 = state.slice50 & state.slice143;
    state.slice142 = state.slice50 & state.slice143;
    state.slice123 = state.slice50 & state.slice143;
    state.slice123 = state.slice26 ^ state.slice123;
    state.slice95 = state.slice143 ^ state.slice95;
    state.slice158 = state.slice50 & state.slice143;
    state.slice143 = state.slice50 & ~state.slice143;
    state.slice143 = state.slice26 ^ state.slice143;
    state.slice18 = state.slice50 & ~state.slice4;
    state.slice18 = state.slice4 ^ state.slice18;
    state.slice140 = state.slice26 ^ state.slice4;
    state.slice70 = state.slice140 ^ state.slice70;
    state.slice120 = state.slice50 & ~state.slice140;
    state.slice120 = state.slice87 ^ state.slice120;
    state.slice87 = state.slice50 & state.slice140;
    state.slice87 = state.slice25 ^ state.slice87;
    state.slice25 = state.slice26 | state.slice4;
    state.slice158 = state.slice25 ^ state.slice158;
    state.slice64 = state.slice25 ^ state.slice64;
    state.slice141 = state.slice50 & ~state.slice4;
    state.slice141 = state.slice140 ^ state.slice141;
    state.slice79 = state.slice50 & ~state.slice4;
    state.slice79 = state.slice25 ^ state.slice79;
    state.slice25 = state.slice26 & ~state.slice4;
    state.slice147 = state.slice50 & state.slice25;
    state.slice142 = state.slice25 ^ state.slice142;
    state.slice137 = state.slice25 | state.slice4;
    state.slice128 = state.slice50 & state.slice137;
    state.slice128 = state.slice140 ^ state.slice128;
    state.slice131 = state.slice50 & state.slice137;
    state.slice131 = state.slice26 ^ state.slice131;
    state.slice154 = state.slice53 & ~state.slice94;
    state.slice154 = state.slice78 ^ state.slice154;
    state.slice154 = state.slice37 | state.slice154;
    state.slice154 = state.slice103 ^ state.slice154;
    state.slice69 = state.slice154 ^ state.slice69;
    state.slice69 = state.slice69 & ~state.slice7;
    state.slice69 = state.slice73 ^ state.slice69;
    state.slice16 = state.slice69 ^ state.slice16;
    // (slice16 & ~slice32) ^ slice32 equals slice16 | slice32. For example, 1100 and 1010 give
    // 0100 ^ 1010 = 1110. The next three steps store and-not, XOR and AND of the pair. slice73 and
    // slice154 among them are later narrowed by slice0.
    state.slice69 = state.slice16 & ~state.slice32;
    state.slice69 = state.slice32 ^ state.slice69;
    state.slice73 = state.slice16 & ~state.slice32;
    state.slice154 = state.slice32 ^ state.slice16;
    state.slice103 = state.slice16 & state.slice32;
    state.slice94 = state.slice53 & ~state.slice94;
    state.slice94 = state.slice110 ^ state.slice94;
    state.slice77 = state.slice94 ^ state.slice77;
    state.slice94 = state.slice61 & ~state.slice77;
    state.slice94 = state.slice118 ^ state.slice94;
    state.slice77 = state.slice61 & state.slice77;
    state.slice118 = state.slice45 ^ state.slice53;
    state.slice118 = state.slice118 & ~state.slice37;
    state.slice118 = state.slice145 ^ state.slice118;
    state.slice77 = state.slice118 ^ state.slice77;
    state.slice77 = state.slice77 & ~state.slice7;
    state.slice77 = state.slice94 ^ state.slice77;
    state.slice22 = state.slice77 ^ state.slice22;
    // Pairs the just-updated slice22 with slice60 as OR, AND, XOR and slice22 & ~slice60, each
    // then mixed with slice30. slice77 holds first the OR and then the and-not, so every read of
    // the OR comes before that overwrite.
    state.slice77 = state.slice60 | state.slice22;
    state.slice48 = state.slice77 ^ state.slice48;
    state.slice94 = state.slice77 & ~state.slice60;
    state.slice94 = state.slice30 | state.slice94;
    state.slice118 = state.slice22 & state.slice60;
    state.slice145 = state.slice30 | state.slice118;
    state.slice145 = state.slice77 ^ state.slice145;
    state.slice110 = state.slice30 | state.slice118;
    state.slice78 = state.slice60 & ~state.slice118;
    state.slice132 = state.slice78 ^ state.slice30;
    state.slice68 = state.slice22 ^ state.slice68;
    state.slice82 = state.slice22 ^ state.slice60;
    state.slice81 = state.slice30 | state.slice82;
    state.slice81 = state.slice118 ^ state.slice81;
    state.slice102 = state.slice82 & ~state.slice30;
    state.slice102 = state.slice77 ^ state.slice102;
    state.slice77 = state.slice22 & ~state.slice60;
    state.slice110 = state.slice77 ^ state.slice110;
    state.slice56 = state.slice77 & ~state.slice30;
    state.slice56 = state.slice60 ^ state.slice56;
    state.slice119 = state.slice77 & ~state.slice30;
    state.slice77 = state.slice77 & ~state.slice30;
    state.slice77 = state.slice82 ^ state.slice77;
    state.slice88 = state.slice146 ^ state.slice88;
    state.slice88 = state.slice28 | state.slice88;
    state.slice88 = state.slice80 ^ state.slice88;
    state.slice80 = state.slice58 & ~state.slice88;
    state.slice80 = state.slice129 ^ state.slice80;
    // slice49 absorbs slice80. It is then ORed into, or masked out of, values left by the slice96
    // gates (slice138, slice72, slice150, slice144, slice74, slice155, slice13 and slice151),
    // several of which are next gated by slice134.
    state.slice49 = state.slice80 ^ state.slice49;
    state.slice138 = state.slice49 | state.slice138;
    state.slice138 = state.slice99 ^ state.slice138;
    state.slice138 = state.slice134 | state.slice138;
    state.slice72 = state.slice49 | state.slice72;
    state.slice72 = state.slice127 ^ state.slice72;
    state.slice150 = state.slice49 | state.slice150;
    state.slice150 = state.slice66 ^ state.slice150;
    state.slice150 = state.slice150 & ~state.slice134;
    state.slice144 = state.slice144 & ~state.slice49;
    state.slice144 = state.slice100 ^ state.slice144;
    state.slice74 = state.slice49 | state.slice74;
    state.slice74 = state.slice106 ^ state.slice74;
    state.slice74 = state.slice134 | state.slice74;
    state.slice74 = state.slice144 ^ state.slice74;
    state.slice14 = state.slice74 ^ state.slice14;
    state.slice74 = state.slice14 | state.slice30;
    state.slice144 = state.slice1 & ~state.slice14;
    state.slice155 = state.slice49 | state.slice155;
    state.slice155 = state.slice163 ^ state.slice155;
    state.slice138 = state.slice155 ^ state.slice138;
    // slice0 was read by the opening block and is updated only here. The gates right after use the
    // new value together with slice54 and slice30.
    state.slice0 = state.slice138 ^ state.slice0;
    state.slice138 = state.slice32 & ~state.slice0;
    state.slice138 = state.slice8 & ~state.slice138;
    // slice54 & ~slice0 is written into five fields: slice155, slice163, slice66, slice127 and
    // slice99. slice127 is then further ANDed with slice30.
    state.slice155 = state.slice54 & ~state.slice0;
    state.slice163 = state.slice54 & ~state.slice0;
    state.slice106 = state.slice54 & state.slice0;
    state.slice100 = state.slice54 & state.slice0;
    state.slice100 = state.slice30 & ~state.slice100;
    state.slice66 = state.slice54 & ~state.slice0;
    state.slice73 = state.slice0 & state.slice73;
    state.slice154 = state.slice154 & ~state.slice0;
    state.slice127 = state.slice54 & ~state.slice0;
    state.slice127 = state.slice127 & state.slice30;
    state.slice99 = state.slice54 & ~state.slice0;
    state.slice13 = state.slice13 & ~state.slice49;
    state.slice13 = state.slice153 ^ state.slice13;
    state.slice13 = state.slice134 | state.slice13;
    state.slice13 = state.slice72 ^ state.slice13;
    state.slice36 = state.slice13 ^ state.slice36;
    state.slice151 = state.slice151 & ~state.slice49;
    state.slice151 = state.slice126 ^ state.slice151;
    state.slice150 = state.slice151 ^ state.slice150;
    state.slice105 = state.slice150 ^ state.slice105;
    // slice105 is combined with the stored slice26/slice34 functions (slice160, slice86, slice92,
    // slice114 and slice162) and with slice2 and slice10. Most results stay pending until the
    // slice135 step below.
    state.slice150 = state.slice105 & state.slice160;
    state.slice150 = state.slice150 & ~state.slice2;
    state.slice151 = state.slice160 ^ state.slice105;
    state.slice151 = state.slice2 | state.slice151;
    state.slice126 = state.slice105 & state.slice34;
    state.slice126 = state.slice33 ^ state.slice126;
    state.slice33 = state.slice126 & ~state.slice2;
    state.slice13 = state.slice105 & state.slice114;
    state.slice13 = state.slice2 | state.slice13;
    state.slice72 = state.slice105 & ~state.slice92;
    state.slice72 = state.slice86 ^ state.slice72;
    state.slice112 = state.slice72 ^ state.slice112;
    state.slice112 = state.slice112 & ~state.slice10;
    state.slice112 = state.slice150 ^ state.slice112;
    state.slice150 = state.slice105 & ~state.slice34;
    state.slice150 = state.slice86 ^ state.slice150;
    state.slice13 = state.slice150 ^ state.slice13;
    state.slice150 = state.slice105 & state.slice34;
    state.slice150 = state.slice34 ^ state.slice150;
    state.slice150 = state.slice2 | state.slice150;
    state.slice162 = state.slice105 & state.slice162;
    state.slice151 = state.slice162 ^ state.slice151;
    state.slice151 = state.slice151 | state.slice10;
    state.slice162 = state.slice105 & state.slice34;
    state.slice162 = state.slice160 ^ state.slice162;
    state.slice162 = state.slice162 & ~state.slice2;
    state.slice162 = state.slice126 ^ state.slice162;
    state.slice162 = state.slice162 & ~state.slice10;
    state.slice162 = state.slice13 ^ state.slice162;
    state.slice13 = state.slice2 | state.slice105;
    state.slice13 = state.slice10 & state.slice13;
    state.slice126 = state.slice105 & ~state.slice86;
    state.slice126 = state.slice34 ^ state.slice126;
    state.slice153 = state.slice2 | state.slice126;
    state.slice80 = state.slice105 & ~state.slice34;
    state.slice80 = state.slice2 | state.slice80;
    state.slice80 = state.slice126 ^ state.slice80;
    state.slice92 = state.slice105 & ~state.slice92;
    state.slice92 = state.slice160 ^ state.slice92;
    state.slice126 = state.slice105 & state.slice160;
    state.slice126 = state.slice26 ^ state.slice126;
    state.slice126 = state.slice2 | state.slice126;
    state.slice126 = state.slice72 ^ state.slice126;
    state.slice101 = state.slice126 ^ state.slice101;
    state.slice126 = state.slice105 & ~state.slice26;
    state.slice126 = state.slice86 ^ state.slice126;
    state.slice150 = state.slice126 ^ state.slice150;
    state.slice13 = state.slice150 ^ state.slice13;
    state.slice150 = state.slice10 | state.slice150;
    state.slice150 = state.slice80 ^ state.slice150;
    state.slice33 = state.slice126 ^ state.slice33;
    state.slice33 = state.slice33 | state.slice10;
    state.slice33 = state.slice92 ^ state.slice33;
    state.slice92 = state.slice105 & ~state.slice160;
    state.slice92 = state.slice34 ^ state.slice92;
    state.slice92 = state.slice92 & ~state.slice2;
    state.slice151 = state.slice92 ^ state.slice151;
    state.slice114 = state.slice105 & state.slice114;
    state.slice114 = state.slice160 ^ state.slice114;
    state.slice153 = state.slice114 ^ state.slice153;
    state.slice164 = state.slice153 ^ state.slice164;
    state.slice58 = state.slice88 & ~state.slice58;
    state.slice58 = state.slice129 ^ state.slice58;
    // slice35 absorbs slice58, which is slice129 ^ (slice88 & ~slice58). It then steers the gates
    // with slice19, slice27, slice57, slice3 and slice43.
    state.slice35 = state.slice58 ^ state.slice35;
    state.slice161 = state.slice35 | state.slice161;
    state.slice161 = state.slice133 ^ state.slice161;
    state.slice161 = state.slice161 & state.slice43;
    state.slice65 = state.slice65 & ~state.slice35;
    state.slice65 = state.slice108 ^ state.slice65;
    state.slice75 = state.slice35 | state.slice75;
    state.slice75 = state.slice97 ^ state.slice75;
    // slice97 = slice19 & ~slice35, so slice19 & ~slice97 is slice19 & slice35. With slice19 =
    // 1100 and slice35 = 1010: slice97 = 0100 and slice108 = 1000. slice133 and slice58 read this
    // slice108 before it is replaced by slice27 | slice108.
    state.slice97 = state.slice19 & ~state.slice35;
    state.slice108 = state.slice19 & ~state.slice97;
    state.slice133 = state.slice3 | state.slice108;
    state.slice58 = state.slice27 | state.slice108;
    state.slice108 = state.slice27 | state.slice108;
    state.slice108 = state.slice57 & state.slice108;
    state.slice129 = state.slice97 & ~state.slice27;
    state.slice129 = state.slice97 ^ state.slice129;
    state.slice129 = state.slice57 & state.slice129;
    state.slice157 = state.slice157 & ~state.slice35;
    state.slice157 = state.slice152 ^ state.slice157;
    state.slice161 = state.slice157 ^ state.slice161;
    // slice6 was used as a mask throughout the opening block and changes only here, so those
    // earlier masks used its incoming value. (slice6 | slice122) ^ slice122 is slice6 & ~slice122.
    // With slice6 = 1100 and slice122 = 1010, 1110 ^ 1010 = 0100.
    state.slice6 = state.slice161 ^ state.slice6;
    state.slice161 = state.slice6 | state.slice122;
    state.slice161 = state.slice122 ^ state.slice161;
    state.slice157 = state.slice161 & state.slice60;
    state.slice161 = state.slice161 & state.slice60;
    state.slice152 = state.slice60 & ~state.slice6;
    state.slice152 = state.slice52 & ~state.slice152;
    state.slice88 = state.slice6 | state.slice122;
    state.slice153 = state.slice88 & ~state.slice60;
    state.slice88 = state.slice60 | state.slice88;
    state.slice114 = state.slice35 ^ state.slice27;
    state.slice114 = state.slice57 & state.slice114;
    state.slice160 = state.slice35 & ~state.slice27;
    state.slice160 = state.slice19 ^ state.slice160;
    state.slice160 = state.slice57 & ~state.slice160;
    state.slice160 = state.slice19 ^ state.slice160;
    state.slice160 = state.slice3 | state.slice160;
    state.slice160 = state.slice129 ^ state.slice160;
    state.slice160 = state.slice160 & ~state.slice11;
    state.slice130 = state.slice35 | state.slice130;
    state.slice130 = state.slice59 ^ state.slice130;
    state.slice130 = state.slice43 & ~state.slice130;
    state.slice130 = state.slice65 ^ state.slice130;
    // slice135 absorbs slice130 and then gates five pending results. slice151 and slice101 are
    // masked by ~slice135 and folded into slice39 and slice45. slice112 is ORed with slice135 and
    // folded into slice134. slice33 is ORed with slice135 and combined with slice150 and slice43.
    // slice125 is only masked.
    state.slice135 = state.slice130 ^ state.slice135;
    state.slice151 = state.slice151 & ~state.slice135;
    state.slice151 = state.slice13 ^ state.slice151;
    state.slice39 = state.slice151 ^ state.slice39;
    state.slice101 = state.slice101 & ~state.slice135;
    state.slice101 = state.slice164 ^ state.slice101;
    state.slice45 = state.slice101 ^ state.slice45;
    state.slice101 = state.slice2 & ~state.slice135;
    state.slice112 = state.slice135 | state.slice112;
    state.slice112 = state.slice162 ^ state.slice112;
    state.slice134 = state.slice112 ^ state.slice134;
    state.slice33 = state.slice135 | state.slice33;
    state.slice33 = state.slice150 ^ state.slice33;
    state.slice33 = state.slice33 ^ state.slice43;
    state.slice125 = state.slice125 & ~state.slice135;
    state.slice76 = state.slice35 | state.slice76;
    state.slice76 = state.slice107 ^ state.slice76;
    state.slice76 = state.slice76 & state.slice43;
    state.slice107 = state.slice35 ^ state.slice19;
    state.slice159 = state.slice107 ^ state.slice159;
    // slice150 reads slice159 before slice159 is replaced by slice57 | slice159, so these two
    // steps cannot be swapped.
    state.slice150 = state.slice159 ^ state.slice57;
    state.slice159 = state.slice57 | state.slice159;
    state.slice112 = state.slice35 & ~state.slice19;
    state.slice162 = state.slice112 ^ state.slice27;
    state.slice162 = state.slice162 ^ state.slice57;
    state.slice93 = state.slice112 ^ state.slice93;
    state.slice108 = state.slice93 ^ state.slice108;
    state.slice108 = state.slice108 & ~state.slice3;
    // slice112 & ~slice27 goes into slice164 and slice151. slice151 then has slice97, still
    // slice19 & ~slice35, XORed in.
    state.slice164 = state.slice112 & ~state.slice27;
    state.slice151 = state.slice112 & ~state.slice27;
    state.slice151 = state.slice97 ^ state.slice151;
    state.slice58 = state.slice112 ^ state.slice58;
    state.slice13 = state.slice57 & ~state.slice58;
    state.slice13 = state.slice151 ^ state.slice13;
    state.slice108 = state.slice13 ^ state.slice108;
    state.slice58 = state.slice57 & state.slice58;
    // slice35 & ~slice27 is built twice, because the first copy is consumed by slice114 before
    // slice13 is recomputed and narrowed with slice57.
    state.slice13 = state.slice35 & ~state.slice27;
    state.slice13 = state.slice97 ^ state.slice13;
    state.slice114 = state.slice13 ^ state.slice114;
    state.slice114 = state.slice114 & ~state.slice3;
    state.slice13 = state.slice35 & ~state.slice27;
    state.slice13 = state.slice57 & ~state.slice13;
    state.slice151 = state.slice27 | state.slice35;
    state.slice151 = state.slice97 ^ state.slice151;
    // The method ends by overwriting slice130, whose earlier value has already been folded into
    // slice135. slice151 here is slice97 ^ (slice27 | slice35).
    state.slice130 = state.slice151 | state.slice57;
  }
}
