package ixrator.puzzle.solitaire;

// defines a waste pile used in Golf-type games
class GolfWaste extends CardAnchor
{
	public GolfWaste ()
	{
	}
	
	public Card GrabCard(float _x, float _y)
	{
		// disable moving cards off of this stack by grabbing
		return null;
	}
	
	/**
	 * Rules are alerted after the card is added, so they see it as the new top card.
	 */
	public void AddCard(Card _card)
	{
		super.AddCard(_card);
		
		// card dropped on anchor event
		mRules.EventAlert(Rules.EVENT_CARD_ADDED, this);
	}

	@Override
	public boolean CanDropCard(MoveCard _mCard, int _overhangLeft)
	{
		Card card = _mCard.GetTopCard();
		
		// the card must be in line with the stack
		if (!IsOverCard(card.GetX()+Card.WIDTH/2,
						card.GetY()+Card.HEIGHT/2, _overhangLeft))
			return false;
		
		// only allow exactly one card to be dropped
		if (_mCard.GetCount() != 1)
			return false;
		
		// only drop cards one rank above or below the current card
		return CanDropCard(card);
	}

	/**
	 * Only reports whether the card may build here; this method adds nothing itself.
	 */
	@Override
	public boolean DropSingleCard(Card card)
	{
		// only drop cards one rank above or below the current card
		return CanDropCard(card);
	}

	/**
	 * An empty waste accepts nothing. A King on top accepts nothing, while an Ace on top accepts
	 * only a 2.
	 */
	public boolean CanDropCard(Card card)
	{
		// only drop cards one rank above or below the current card
		Card waste = null;
		if (mCardCount > 0)
			waste = mCard[mCardCount-1];
		
		if (waste != null    // we have a valid card shown
				&&
			waste.GetValue() != 13  // nothing builds on a King
			)
		{
			if (card.GetValue() == waste.GetValue()+1 ||  // match rank+1?
				card.GetValue() == waste.GetValue()-1	)
			{
				return true;
			}
		}
		
		return false;
	}
}
