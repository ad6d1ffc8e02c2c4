       01 ORDER-REPLY.
          05 ORDER-ID      PIC 9(8).
          05 STATUS-CODE   PIC S9(4) COMP.
          05 MESSAGE-TEXT  PIC X(40).
