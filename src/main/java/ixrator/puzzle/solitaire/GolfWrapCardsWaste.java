package ixrator.puzzle.solitaire;

// defines a waste pile used in Golf-type games where ranks wrap between King and Ace
class GolfWrapCardsWaste extends CardAnchor
{
	public GolfWrapCardsWaste ()
	{
	}
	
	public Card GrabCard(float _x, float _y)
	{
		// disable moving cards off of this stack by grabbing
		return null;
	}
	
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
		return CanBuildCard(card);
	}

	@Override
	public boolean DropSingleCard(Card card)
	{
		// only drop cards one rank above or below the current card
		return CanBuildCard(card);
	}

	/**
	 * Like GolfWaste, but King and Ace wrap: a King accepts a Queen or an Ace, and an Ace accepts
	 * a 2 or a King. An empty waste accepts nothing.
	 */
	public boolean CanBuildCard(Card card)
	{
		// only drop cards one rank above or below the current card
		Card waste = null;
		if (mCardCount > 0)
			waste = mCard[mCardCount-1];
		
		// Kings and Aces are left to the wrap checks below, since rank±1 would give 14 or 0.
		if (waste != null    // we have a valid card shown
				&&
			waste.GetValue() != 13  //King
			 && waste.GetValue() != 1 //Ace
			)
		{
			if (card.GetValue() == waste.GetValue()+1 ||  // match rank+1?
				card.GetValue() == waste.GetValue()-1	)
			{
				return true;
			}
		}
		
		if(waste != null && waste.GetValue() == 13){
			if(card.GetValue() == 1 || //Ace
			card.GetValue() == waste.GetValue()-1){
				return true;
			}
		}
		
		if(waste != null && waste.GetValue() == 1){
			if(card.GetValue() == waste.GetValue()+1 ||  // match rank+1?
				card.GetValue() == 13	){
				return true;
			}
		}
		
		
		return false;
	}
}
